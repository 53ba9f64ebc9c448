/*
 * Pairs the history screen with its presenter: the view supplies its activity and a permission
 * request code, and shows progress, errors and the fetched History.
 */
package validator.module.common.contract;

import android.app.Activity;

import validator.module.common.model.History;

public interface HistoryContract {
    interface ViewAction {
        Activity getActivity();
        int getRequestPhoneStatus();

        void showProgress();
        void hideProgress();
        void errorOccurred(String message);

        void onGetHistory(History history);
    }
    interface PresenterAction {
        String getDeviceSerial();

        void getHistory(int limit, int page);
    }
}
