package validator.module.common.view.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import validator.R;
import validator.module.common.contract.LandingContract;
import validator.module.common.present.LandingPresenter;
import validator.module.common.view.GooglePlayAppVersion;

public class LandingActivity extends AppCompatActivity implements LandingContract.ViewAction {

    private LandingPresenter presenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new LandingPresenter(this);
        setContentView(R.layout.landing);

    }

    @Override protected void onResume() {
        super.onResume();

        String packageNamePlay = getPackageName();
        LandingActivity context = this;

        new GooglePlayAppVersion(packageNamePlay, versionInStore -> {
            // Versions are compared as plain strings, character by character. Anything sorting
            // after "1.5" shows the update prompt instead of continuing.
            if (versionInStore.compareTo("1.5") > 0) {

                new AlertDialog.Builder(context)
                        .setTitle(R.string.message_version_update_title)
                        .setMessage(R.string.message_version_update_content)
                        .setPositiveButton(R.string.action_update_from_google_play, (DialogInterface dialog, int which) -> {

                            // The market: link opens the store app. If no app handles it, the same
                            // page opens through the web address.
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNamePlay)));
                            } catch (ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageNamePlay)));
                            }
                            // The screen closes whichever link was opened.
                            context.finish();

                        })
                        .setNegativeButton(R.string.action_exit, (DialogInterface dialog, int which) -> context.finish())
                        .setCancelable(false)
                        .show();
            } else {
                // Starts only when no update is needed. Because the check runs on every resume,
                // the countdown restarts each time the screen returns.
                presenter.startCountdown(1000L);
            }
        }).execute();

    }

    @Override protected void onPause() {
        super.onPause();
        // Stops the countdown so it cannot fire while the screen is in the background.
        presenter.cancelCountdown();
    }

    @Override public void showSelectValidator() {
        startActivity(new Intent(this, SelectValidatorActivity.class));
        // Finishes so that back from the next screen does not return here.
        finish();
    }
}
