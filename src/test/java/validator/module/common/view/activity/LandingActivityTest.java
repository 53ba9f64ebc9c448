/*
 * Checks LandingActivity's version gate against the store page served by CloudServer. A store
 * version of 1.5, or a page that cannot be read, leads straight to SelectValidatorActivity. A
 * newer version shows a dialog whose positive button opens the market link and finishes the
 * screen.
 */
package validator.module.common.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloud.CloudServer;
import validator.Cloud;
import validator.module.common.view.GooglePlayAppVersion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    private CloudServer server;

    /**
     * Each test starts its own server, so each must stop it.
     */
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void storeAtCurrentVersionOpensSelectScreen() throws Exception {
        server = Cloud.start("1.5");
        assertOpensSelectScreen();
    }

    @Test
    public void unreadableStorePageOpensSelectScreen() throws Exception {
        // 9.9 would ask for an update if it were read; the URL below points at a path the server
        // answers with 404, so the version comes back as "" and the screen goes on.
        server = Cloud.start("9.9");
        // Overrides the store URL that start set, before the activity reads it.
        System.setProperty(GooglePlayAppVersion.STORE_URL_PROPERTY, "http://localhost:" + server.getPort() + "/missing?id=");
        assertOpensSelectScreen();
    }

    private void assertOpensSelectScreen() throws Exception {
        LandingActivity activity = Robolectric.setupActivity(LandingActivity.class);

        // The screen finishes once it has moved on; the intent it started is then queued in its
        // shadow.
        Cloud.await(activity::isFinishing);
        assertEquals(SelectValidatorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerStoreVersionAsksToUpdate() throws Exception {
        // 1.10 is newer than 1.5 only when the parts compare as numbers (10 > 5); as text, "1.10"
        // sorts before "1.5".
        server = Cloud.start("1.10");
        LandingActivity activity = Robolectric.setupActivity(LandingActivity.class);

        Cloud.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the positive button both starts the store and finishes the screen.
        Cloud.await(activity::isFinishing);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }
}
