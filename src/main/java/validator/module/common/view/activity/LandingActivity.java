/*
 * Splash screen that checks the store version each time it comes to the front and then either asks
 * the user to update or moves on. onResume builds a GooglePlayAppVersion with a callback; the
 * callback compares the reported version with "1.5" and then either shows a blocking update dialog
 * or starts the presenter's one-second countdown. onPause cancels both the check and the
 * countdown, and it depends on onResume having created versionCheck first. showSelectValidator
 * opens the selection screen and finishes this one.
 */
package validator.module.common.view.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.Locale;

import validator.R;
import validator.module.common.contract.LandingContract;
import validator.module.common.present.LandingPresenter;
import validator.module.common.view.GooglePlayAppVersion;

public class LandingActivity extends AppCompatActivity implements LandingContract.ViewAction {

    private LandingPresenter presenter;
    private GooglePlayAppVersion versionCheck;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new LandingPresenter(this);
        setContentView(R.layout.landing);

    }

    @Override protected void onResume() {
        super.onResume();

        // The same package name drives both the version lookup and the store links in the update
        // dialog.
        String packageNamePlay = getPackageName();

        versionCheck = new GooglePlayAppVersion(packageNamePlay, versionInStore -> {
            // Versions are compared as text once each dotted part is right-aligned, so 1.10 sorts
            // after 1.5. Anything sorting after "1.5" shows the update prompt instead of continuing.
            if (aligned(versionInStore).compareTo(aligned("1.5")) > 0) {

                new AlertDialog.Builder(this)
                        .setTitle(R.string.message_version_update_title)
                        .setMessage(R.string.message_version_update_content)
                        .setPositiveButton(R.string.action_update_from_google_play, (DialogInterface dialog, int which) -> {

                            // The market: URI opens the store app; if no activity can handle it,
                            // ActivityNotFoundException falls back to the web page. Either way
                            // this screen then finishes.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNamePlay)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageNamePlay)));
                            }
                            finish();

                        })
                        .setNegativeButton(R.string.action_exit, (DialogInterface dialog, int which) -> finish())
                        .setCancelable(false)
                        .show();
            } else {
                // Waits 1000 ms through the presenter before moving on.
                presenter.startCountdown(1000L);
            }
        });
        versionCheck.execute();

    }

    @Override protected void onPause() {
        super.onPause();
        // Stops the version check and the countdown so neither can act while the screen is in the
        // background.
        versionCheck.cancel(false);
        presenter.cancelCountdown();
    }

    /**
     * Right-aligns each dotted part of a version to six places, so that numbers compare as text.
     */
    private static String aligned(String version) {
        // Example: "1.10" becomes "     1.    10." and "1.5" becomes "     1.     5."; a space
        // sorts before '1', so the first compares greater.
        StringBuilder result = new StringBuilder();
        for (String part : version.split("\\.")) {
            result.append(String.format(Locale.US, "%6s.", part));
        }
        return result.toString();
    }

    /**
     * Finishing here means back from the selection screen does not return to the splash.
     */
    @Override public void showSelectValidator() {
        startActivity(new Intent(this, SelectValidatorActivity.class));
        finish();
    }
}
