/*
 * Screen that gets and shows a validation code for one ValidatorType, which it reads from the
 * starting intent. onCreate builds a ValidationPresenter for that type, sets the title, wires the
 * two buttons, starts Mobile Ads and the banner, and asks the presenter for the validation UUID.
 * The presenter then drives the screen through the contract callbacks (progress, status text,
 * button states, errors and showCode). The presenter's rewarded video ad is passed on through
 * resume, pause and destroy, and a permission result retries the UUID request.
 */
package validator.module.common.view.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import validator.R;
import validator.constant.ExtraKey;
import validator.module.common.contract.ValidationContract;
import validator.module.common.model.ValidatorType;
import validator.module.common.present.ValidationPresenter;

public class ValidationActivity extends AppCompatActivity implements ValidationContract.ViewAction {

    /**
     * The same value HistoryActivity uses; getRequestPhoneStatus returns it so
     * onRequestPermissionsResult can recognise the answer.
     */
    private final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 7000;

    private ValidationPresenter presenter;
    private TextView txtStatus;
    private ProgressBar progress;
    private Button btnAds;
    private Button btnDownload;
    private AdView adView;

    private ValidatorType validatorType;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Precondition: the intent must carry a ValidatorType under ExtraKey.TYPE. With no extras
        // this throws NullPointerException, and a null type would fail at the switch below.
        validatorType = (ValidatorType) extras.get(ExtraKey.TYPE);

        presenter = new ValidationPresenter(this, validatorType);
        setContentView(R.layout.validation);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar was just installed as the action bar, so getSupportActionBar returns it and
        // up navigation reaches onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        txtStatus = findViewById(R.id.txtStatus);
        progress = findViewById(R.id.progress);
        btnAds = findViewById(R.id.btnAds);
        btnDownload = findViewById(R.id.btnDownload);
        adView = findViewById(R.id.adView);

        switch (validatorType) {
            case heaven:
                setTitle(R.string.title_validation_type1);
                break;
            case honeycomb:
                setTitle(R.string.title_validation_type2);
                break;
            // Any other type gets an empty title.
            default:
                setTitle("");
                break;
        }

        btnAds.setOnClickListener(v -> presenter.startToPlayAdsVideo());
        // This button only reports that the download is not ready; the presenter turns it on and
        // off through setDownloadButtonStatus.
        btnDownload.setOnClickListener(v -> txtStatus.setText(R.string.status_download_not_ready));

        // Ads are set up with the app id from resources before the presenter loads the banner.
        MobileAds.initialize(this, getString(R.string.mobile_ads_id));
        presenter.loadBannerAd(adView);

        /**
         * Fetching validation UUID from cloud
         */
        presenter.getValidationUUIDFromCloud();

    }

    @Override public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override public void onResume() {
        // The rewarded ad follows the activity lifecycle: resumed here, paused in onPause and
        // destroyed in onDestroy, each before the matching super call.
        presenter.getRewardedVideoAd().resume(this);
        super.onResume();
    }

    /**
     * A grant repeats the cloud UUID request. A denial shows a dialog that cannot be cancelled,
     * with retry or exit as the only choices.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.getValidationUUIDFromCloud();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.message_need_permission_title)
                        .setMessage(R.string.message_need_permission_message)
                        .setPositiveButton(R.string.action_continue, (DialogInterface dialog, int which) -> presenter.getValidationUUIDFromCloud())
                        .setNegativeButton(R.string.action_exit, (DialogInterface dialog, int which) -> finish())
                        .setCancelable(false)
                        .show();
            }
        }
    }

    @Override public void onPause() {
        presenter.getRewardedVideoAd().pause(this);
        super.onPause();
    }

    @Override public void onDestroy() {
        presenter.getRewardedVideoAd().destroy(this);
        super.onDestroy();
    }

    @Override public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override public void updateStatus(String status) {
        txtStatus.setText(status);
    }

    /**
     * Cancelling this buttonless dialog finishes the screen.
     */
    @Override public void errorOccurred(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setOnCancelListener((DialogInterface d) -> finish())
                .show();
    }

    @Override public void setAdsButtonStatus(boolean status) {
        btnAds.setEnabled(status);
    }

    @Override public void setDownloadButtonStatus(boolean status) {
        btnDownload.setEnabled(status);
    }

    /**
     * The code is copied to the clipboard before the dialog opens, so it stays available after the
     * dialog closes.
     */
    @Override public void showCode(String code) {

        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text/plain", code));

        new AlertDialog.Builder(this)
                .setTitle(R.string.message_code_copied)
                .setMessage(code)
                .show();

    }

    @Override public Activity getActivity() {
        return this;
    }

    @Override public int getRequestPhoneStatus() {
        return PERMISSIONS_REQUEST_READ_PHONE_STATE;
    }
}
