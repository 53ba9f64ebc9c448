/*
 * Runs a launch loop for five seconds of wall time. Each round builds and sets up the activity
 * named by the last started intent, prints any dialog that newly came up, idles the main looper,
 * and takes the next intent the app started. Nothing is asserted: the printed lines are the
 * result.
 */
package validator;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher would, with the real App: the manifest's launcher activity, then
 * each activity it starts, printing what comes to the front while the main looper runs for a few
 * seconds. Left out of the default test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Null when the manifest declares no launcher activity; the loop then only watches for
        // dialogs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Dialog dialog = null;
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            // An explicit intent names a class that can be built; an implicit one, such as a store
            // link, has no component and is only printed.
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() runs create, start, postCreate, resume and visible, so the activity's
                // startup code runs here.
                Robolectric.buildActivity(type, intent).setup();
                System.out.println("In front: " + type.getName());
            } else if (intent != null) {
                System.out.println("Opens: " + intent);
            }
            // Compared by identity, so each new dialog is printed once; while none has appeared,
            // both sides are null.
            if (ShadowDialog.getLatestDialog() != dialog) {
                dialog = ShadowDialog.getLatestDialog();
                System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Removes and returns the oldest intent the app has started, or null when there is
            // none, so no intent is handled twice.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }
}
