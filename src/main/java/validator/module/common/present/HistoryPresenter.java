/*
 * Fetches one page of this device's code history and hands the result or an error back to the view
 * on the UI thread. getHistory first reads the hardware serial, which on Android O and later needs
 * READ_PHONE_STATE; when that permission is missing it is requested and the fetch is skipped.
 * Otherwise a GetHistoryCodeTask runs through DataLoader, and its callbacks toggle the progress
 * indicator and deliver the History or a formatted error message.
 */
package validator.module.common.present;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import validator.R;
import validator.api.basic.ApiException;
import validator.api.task.DataLoader;
import validator.api.task.code.GetHistoryCodeTask;
import validator.module.common.contract.HistoryContract;
import validator.module.common.model.History;

public class HistoryPresenter implements HistoryContract.PresenterAction {
    HistoryContract.ViewAction viewAction;

    public HistoryPresenter(HistoryContract.ViewAction view) {
        viewAction = view;
    }

    /**
     * Returns the hardware serial, or an empty string right after requesting READ_PHONE_STATE when
     * it is not granted; getHistory treats empty as a signal to send no request.
     */
    @SuppressLint("HardwareIds")
    public String getDeviceSerial() {
        String result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The request code comes from the view so its permission callback can recognise this
            // prompt.
            if (ActivityCompat.checkSelfPermission(viewAction.getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(viewAction.getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, viewAction.getRequestPhoneStatus());
                return "";
            }
            result = Build.getSerial();
        }
        else {
            // Below Android O the serial is a static field and needs no runtime permission.
            result = Build.SERIAL;
        }

        return result;
    }

    @Override
    public void getHistory(int limit, int page) {
        viewAction.showProgress();

        final String deviceSerial = getDeviceSerial();
        if (!deviceSerial.isEmpty()) {
            // Every callback below wraps its view calls in runOnUiThread, so the view is touched
            // on the main thread whichever thread DataLoader calls back on.
            DataLoader.run(new GetHistoryCodeTask(deviceSerial, limit, page) {
                @Override
                protected void onResult(History history) {
                    (new Handler(Looper.getMainLooper())).post(() -> {
                        viewAction.getActivity().runOnUiThread(() -> {
                            viewAction.hideProgress();
                            viewAction.onGetHistory(history);
                        });
                    });
                }

                @Override
                protected void onStart() {
                    viewAction.getActivity().runOnUiThread(() -> {
                        viewAction.showProgress();
                    });
                }

                @Override
                protected void onApiException(ApiException e) {
                    viewAction.getActivity().runOnUiThread(() -> {
                        viewAction.hideProgress();
                        // The API error template is filled with the exception's status code and
                        // its reason text.
                        viewAction.errorOccurred(viewAction.getActivity().getString(R.string.message_api_error, e.getStatus(), e.getReason()));
                    });
                }

                @Override
                protected void onException(Exception e) {
                    viewAction.getActivity().runOnUiThread(() -> {
                        viewAction.hideProgress();
                        // Non-API failures only carry the exception message into the template.
                        viewAction.errorOccurred(viewAction.getActivity().getString(R.string.message_exception_occur, e.getMessage()));
                    });
                }
            });
        } else {
            // No request is sent, so nothing else would hide the progress.
            viewAction.hideProgress();
        }
    }

}
