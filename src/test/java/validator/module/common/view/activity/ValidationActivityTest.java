/*
 * Runs ValidationActivity against a fresh CloudServer with device serial SERIAL-1. A serial
 * without a code is prepared, and the ad button fetches a code. A serial that already holds a code
 * shows it at once. An API error shows the status and reason, a denied phone-state permission
 * offers to exit, and download reports it is not ready. The server keeps codes only in memory, so
 * codes from one test never reach the next.
 */
package validator.module.common.view.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cloud.CloudServer;
import validator.Cloud;
import validator.R;
import validator.api.BaseRtf;
import validator.constant.ExtraKey;
import validator.module.common.model.Code;
import validator.module.common.model.ValidatorType;
import validator.module.common.present.ValidationPresenter;
import validator.parser.ClassParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ValidationActivityTest {

    private CloudServer server;

    @Before
    public void start() throws Exception {
        server = Cloud.start("1.5");
        // The codes seeded in these tests use the same value as uuid.
        ShadowBuild.setSerial("SERIAL-1");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Creates the screen with the heaven type extra and runs setup, so its startup code runs
     * before the first check; permitted decides whether READ_PHONE_STATE is granted beforehand.
     */
    private ValidationActivity open(boolean permitted) {
        if (permitted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValidationActivity.class).putExtra(ExtraKey.TYPE, ValidatorType.heaven);
        return Robolectric.buildActivity(ValidationActivity.class, intent).setup().get();
    }

    private static String status(ValidationActivity activity) {
        return ((TextView) activity.findViewById(R.id.txtStatus)).getText().toString();
    }

    private static String clipboard(ValidationActivity activity) {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newSerialIsPreparedAndAdRewardFetchesCode() throws Exception {
        ValidationActivity activity = open(true);
        assertEquals(activity.getString(R.string.title_validation_type1), activity.getTitle().toString());
        // The ad button is enabled only once the server has answered; with no code yet held,
        // /validation/uuid answers 200.
        Cloud.await(() -> activity.findViewById(R.id.btnAds).isEnabled());
        assertEquals(activity.getString(R.string.status_prepared), status(activity));

        activity.findViewById(R.id.btnAds).performClick();
        // Filling the format with "" leaves only its fixed start, so this waits for any code
        // before the exact one is known; this works only if the code sits at the end of the
        // format.
        Cloud.await(() -> status(activity).startsWith(activity.getString(R.string.status_code_fetched, "")));

        // /code/previous returns the serial's newest heaven code without issuing a new one, so it
        // reads back the code the screen just received.
        String code = ClassParser.toData(Cloud.get("code/previous?uuid=SERIAL-1&type=heaven"), Code.class).getCode();
        assertEquals(activity.getString(R.string.status_code_fetched, code), status(activity));
        assertEquals(code, clipboard(activity));
        // The button stays disabled once a code has been fetched.
        assertFalse(activity.findViewById(R.id.btnAds).isEnabled());
        Cloud.awaitLoadersEnd();
    }

    @Test
    public void adNotPlayedThroughResetsStatusOrShowsError() {
        ValidationActivity activity = open(true);
        // Read from the activity's private field so that the ad callbacks can be fired directly.
        ValidationPresenter presenter = ReflectionHelpers.getField(activity, "presenter");
        activity.findViewById(R.id.btnAds).performClick();
        assertEquals(activity.getString(R.string.status_loading_video), status(activity));

        // Closing the ad without a reward puts the status back to prepared.
        presenter.onRewardedVideoAdClosed();
        assertEquals(activity.getString(R.string.status_prepared), status(activity));

        // The dialog starts with message_api_error filled in with 3 and "", that is, the part
        // before the reason.
        presenter.onRewardedVideoAdFailedToLoad(3);
        assertTrue(dialogMessage().startsWith(activity.getString(R.string.message_api_error, 3, "")));
    }

    @Test
    public void serialHoldingCodeShowsPreviousCode() throws Exception {
        // A code issued before the screen opens makes /validation/uuid answer 403, so the screen
        // shows that code instead of preparing.
        String code = ClassParser.toData(Cloud.get("code?uuid=SERIAL-1&type=heaven"), Code.class).getCode();
        ValidationActivity activity = open(true);

        Cloud.await(() -> status(activity).equals(activity.getString(R.string.status_code_fetched, code)));
        assertEquals(code, clipboard(activity));
        // The dialog shows the bare code.
        assertEquals(code, dialogMessage());
        Cloud.awaitLoadersEnd();
    }

    @Test
    public void apiErrorShowsStatusAndReasonAndCancelCloses() throws Exception {
        // With /missing/ in the base URL, every API path is unknown to the server, which answers
        // 404 with "Not found: " and the path; the trailing slash keeps Retrofit's rule.
        System.setProperty(BaseRtf.BASE_URL_PROPERTY, "http://localhost:" + server.getPort() + "/missing/");
        ValidationActivity activity = open(true);

        Cloud.await(() -> ShadowDialog.getLatestDialog() != null);
        // Status and reason come from the ApiException of the first call, /validation/uuid.
        assertEquals(activity.getString(R.string.message_api_error, 404, "Not found: /missing/validation/uuid"), dialogMessage());
        // Cancelling, like pressing Back, closes the screen.
        ShadowDialog.getLatestDialog().cancel();
        Cloud.await(activity::isFinishing);
    }

    @Test
    public void deniedPermissionAsksToContinueOrExit() throws Exception {
        ValidationActivity activity = open(false);
        // Called by hand with the request code the activity used, since Robolectric shows no
        // permission prompt and reports no result.
        activity.onRequestPermissionsResult(activity.getRequestPhoneStatus(), new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button chooses to exit.
        Cloud.await(activity::isFinishing);
    }

    @Test
    public void downloadSaysNotReady() {
        // Permission is not granted, so only the button's fixed answer is checked.
        ValidationActivity activity = open(false);
        activity.findViewById(R.id.btnDownload).performClick();
        assertEquals(activity.getString(R.string.status_download_not_ready), status(activity));
    }
}
