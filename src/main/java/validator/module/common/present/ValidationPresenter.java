/*
 * Drives the validation screen through a reward-gated code fetch for one validator type.
 * getValidationUUIDFromCloud runs first and on success enables the ads button, while a 403
 * response loads the previously issued code instead. startToPlayAdsVideo loads the rewarded ad for
 * the type, onRewardedVideoAdLoaded shows it, and onRewarded calls getCodeFromCloud with the
 * device serial. Each server call goes through DataLoader with callbacks that switch to the UI
 * thread before touching the view, and each needs a non-empty serial, which on Android O and later
 * depends on READ_PHONE_STATE. isVideoPlayed links the reward callback to the close callback.
 */
package validator.module.common.present;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import validator.R;
import validator.api.basic.ApiException;
import validator.api.task.DataLoader;
import validator.api.task.code.GetCodeTask;
import validator.api.task.code.GetPreviousCodeTask;
import validator.api.task.validation.GetValidationUUIDTask;
import validator.module.common.contract.ValidationContract;
import validator.module.common.model.Code;
import validator.module.common.model.ValidatorType;

public class ValidationPresenter implements RewardedVideoAdListener, ValidationContract.PresenterAction {
    ValidationContract.ViewAction viewAction;
    /**
     * Chooses the reward ad unit and is sent by name() with each server request.
     */
    private ValidatorType validatorType;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set true by onRewarded so onRewardedVideoAdClosed can tell a rewarded viewing from an early
     * close; reset each time a loaded video is shown.
     */
    private boolean isVideoPlayed;

    public ValidationPresenter(ValidationContract.ViewAction view, ValidatorType type) {
        viewAction = view;
        validatorType = type;
        // Registering this presenter as listener routes every rewarded ad event from the MobileAds
        // instance to the callbacks below.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(view.getActivity());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    @Override
    public void loadBannerAd(AdView adView) {
        AdRequest adRequest = (new AdRequest.Builder()).build();
        adView.loadAd(adRequest);
    }

    /**
     * Called after the loadAd in startToPlayAdsVideo succeeds; the video is shown at once, so
     * loading and playing form one user step.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        viewAction.hideProgress();
        // isLoaded is checked again before show; if it is false the status tells the user the
        // video is not ready and nothing plays.
        if (mRewardedVideoAd.isLoaded()) {
            isVideoPlayed = false;
            mRewardedVideoAd.show();
        } else {
            viewAction.updateStatus(viewAction.getActivity().getString(R.string.status_video_not_ready));
            Log.e("AD", "onRewardedVideoAdLoaded Error");
        }
    }

    /**
     * The opened, started, completed and left-application events are only logged under the AD tag
     * and change no state.
     */
    @Override
    public void onRewardedVideoAdOpened() {
        Log.e("AD", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.e("AD", "onRewardedVideoStarted");
    }

    /**
     * Closing without a reward puts the status back to prepared so the user can try again; after a
     * reward the status is left for the code fetch to update.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (!isVideoPlayed) {
            viewAction.updateStatus(viewAction.getActivity().getString(R.string.status_prepared));
        }
    }

    /**
     * The reward is what unlocks the code: the flag stops the close handler from resetting the
     * status, and a fresh code is requested for this device.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        isVideoPlayed = true;
        getCodeFromCloud(getDeviceSerial());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.e("AD", "onRewardedVideoAdLeftApplication");
    }

    /**
     * The numeric reason from the ads SDK fills the status slot of the API error template,
     * alongside a fixed message text.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int reason) {
        viewAction.getActivity().runOnUiThread(() -> {
            viewAction.hideProgress();
            viewAction.errorOccurred(viewAction.getActivity().getString(R.string.message_api_error, reason, "Google 廣告庫暫時無法提供廣告，請稍後再試試"));
        });
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.e("AD", "onRewardedVideoCompleted");
    }

    /**
     * Same permission-gated serial lookup as in HistoryPresenter: an empty result means the
     * permission was just requested and callers send nothing.
     */
    @SuppressLint("HardwareIds")
    public String getDeviceSerial() {
        String result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(viewAction.getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(viewAction.getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, viewAction.getRequestPhoneStatus());
                return "";
            }
            result = Build.getSerial();
        }
        else {
            result = Build.SERIAL;
        }

        return result;
    }

    /**
     * First server step of the screen: checks this device against the validator type; success
     * enables the ads button, a 403 switches to fetching the earlier code, and other failures are
     * shown as errors.
     */
    public void getValidationUUIDFromCloud() {
        viewAction.updateStatus(viewAction.getActivity().getString(R.string.status_fetch_data));

        final String deviceSerial = getDeviceSerial();
        // With an empty serial nothing is sent and the status stays on the fetch message.
        if (!deviceSerial.isEmpty()) {
            // The type string is the enum name, for example "heaven" for ValidatorType.heaven.
            DataLoader.run(new GetValidationUUIDTask(deviceSerial, validatorType.name()) {
                @Override
                protected void onResult(String uuid) {
                    (new Handler(Looper.getMainLooper())).post(() -> {
                        viewAction.getActivity().runOnUiThread(() -> {
                            viewAction.hideProgress();
                            viewAction.updateStatus(viewAction.getActivity().getString(R.string.status_prepared));
                            viewAction.setAdsButtonStatus(true);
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
                    // A 403 is not shown as an error; it hands over to doPreviousCodeFromCloud,
                    // whose callbacks hide the progress when that call ends.
                    if (e.getStatus() == 403) {
                        doPreviousCodeFromCloud(deviceSerial);
                    } else {
                        viewAction.getActivity().runOnUiThread(() -> {
                            viewAction.hideProgress();
                            viewAction.errorOccurred(viewAction.getActivity().getString(R.string.message_api_error, e.getStatus(), e.getReason()));
                        });
                    }
                }

                @Override
                protected void onException(Exception e) {
                    viewAction.getActivity().runOnUiThread(() -> {
                        viewAction.hideProgress();
                        viewAction.errorOccurred(viewAction.getActivity().getString(R.string.message_exception_occur, e.getMessage()));
                    });
                }
            });
        }
    }

    /**
     * Starts the reward flow; its outcome arrives through the listener callbacks above rather than
     * through a return value.
     */
    public void startToPlayAdsVideo() {
        viewAction.updateStatus(viewAction.getActivity().getString(R.string.status_loading_video));
        viewAction.showProgress();
        // heaven loads the type1 reward unit and honeycomb the type2 unit, both read from string
        // resources.
        switch (validatorType) {
            case heaven:
                mRewardedVideoAd.loadAd(
                        viewAction.getActivity().getString(R.string.mobile_ads_reward_type1_unit_id),
                        (new AdRequest.Builder()).build()
                );
                break;
            case honeycomb:
                mRewardedVideoAd.loadAd(
                        viewAction.getActivity().getString(R.string.mobile_ads_reward_type2_unit_id),
                        (new AdRequest.Builder()).build()
                );
                break;
            default:
                viewAction.hideProgress();
                viewAction.errorOccurred(viewAction.getActivity().getString(R.string.message_exception_occur, "Validator Type unknown (" + validatorType + ")"));
        }
    }

    /**
     * Gives the view the same instance this presenter listens to.
     */
    public RewardedVideoAd getRewardedVideoAd() {
        return mRewardedVideoAd;
    }

    /**
     * Fetches the code for the given serial; the ads button is turned off before the request, and
     * none of the callbacks here turn it back on.
     */
    public void getCodeFromCloud(String deviceSerial) {
        viewAction.showProgress();
        viewAction.setAdsButtonStatus(false);

        if (!deviceSerial.isEmpty()) {
            DataLoader.run(new GetCodeTask(deviceSerial, validatorType.name()) {
                @Override
                protected void onResult(Code code) {
                    (new Handler(Looper.getMainLooper())).post(() -> {
                        viewAction.getActivity().runOnUiThread(() -> {
                            viewAction.hideProgress();
                            // The code text fills the fetched-status template and is also passed
                            // to showCode.
                            viewAction.updateStatus(viewAction.getActivity().getString(R.string.status_code_fetched, code.getCode()));
                            viewAction.showCode(code.getCode());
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
                        viewAction.errorOccurred(viewAction.getActivity().getString(R.string.message_api_error, e.getStatus(), e.getReason()));
                    });
                }

                @Override
                protected void onException(Exception e) {
                    viewAction.getActivity().runOnUiThread(() -> {
                        viewAction.hideProgress();
                        viewAction.errorOccurred(viewAction.getActivity().getString(R.string.message_exception_occur, e.getMessage()));
                    });
                }
            });
        }
    }

    /**
     * Fetches the code issued earlier for this device and type; it shows no progress itself before
     * starting, leaving that to onStart, and reports results the same way getCodeFromCloud does.
     */
    public void doPreviousCodeFromCloud(String deviceSerial) {
        if (!deviceSerial.isEmpty()) {
            DataLoader.run(new GetPreviousCodeTask(deviceSerial, validatorType.name()) {
                @Override
                protected void onResult(Code code) {
                    (new Handler(Looper.getMainLooper())).post(() -> {
                        viewAction.getActivity().runOnUiThread(() -> {
                            viewAction.hideProgress();
                            viewAction.updateStatus(viewAction.getActivity().getString(R.string.status_code_fetched, code.getCode()));
                            viewAction.showCode(code.getCode());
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
                        viewAction.errorOccurred(viewAction.getActivity().getString(R.string.message_api_error, e.getStatus(), e.getReason()));
                    });
                }

                @Override
                protected void onException(Exception e) {
                    viewAction.getActivity().runOnUiThread(() -> {
                        viewAction.hideProgress();
                        viewAction.errorOccurred(viewAction.getActivity().getString(R.string.message_exception_occur, e.getMessage()));
                    });
                }
            });
        }
    }

}
