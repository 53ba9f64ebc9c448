/*
 * Defines how the validation screen and its presenter talk: the presenter drives progress, status
 * text, code display and button states on the view, while the view lends its activity for
 * permission prompts and ads.
 */
package validator.module.common.contract;

import android.app.Activity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public interface ValidationContract {
    interface ViewAction {
        Activity getActivity();
        /**
         * Request code the presenter passes when asking for READ_PHONE_STATE, so the view can
         * match the permission result.
         */
        int getRequestPhoneStatus();

        void showProgress();
        void hideProgress();
        void errorOccurred(String message);

        void showCode(String code);
        void updateStatus(String txt);

        void setDownloadButtonStatus(boolean enable);
        void setAdsButtonStatus(boolean enable);
    }
    interface PresenterAction {
        String getDeviceSerial();
        RewardedVideoAd getRewardedVideoAd();

        void loadBannerAd(AdView adView);

        void startToPlayAdsVideo();
        void getCodeFromCloud(String deviceSerial);
        void getValidationUUIDFromCloud();
        void doPreviousCodeFromCloud(String deviceSerial);
    }
}
