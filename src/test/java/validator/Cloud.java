/*
 * Helpers shared by the activity tests. start must run before any screen builds an API client or
 * store task, since both read their URL property when created or run. get seeds server data over
 * plain HTTP, and await moves Robolectric's paused main looper forward while polling a condition.
 */
package validator;

import android.os.Looper;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;
import validator.api.BaseRtf;
import validator.api.task.DataLoader;
import validator.module.common.view.GooglePlayAppVersion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in cloud server on a free loopback port, points the app's settings at it, and
 * lets the main looper run until a screen shows what a test waits for.
 */
public class Cloud {

    public static CloudServer start(String storeVersion) throws Exception {
        // Port 0 lets the OS pick a free port, which getPort then reports, so repeated runs do not
        // clash.
        CloudServer server = new CloudServer(0, storeVersion);
        String base = "http://localhost:" + server.getPort() + "/";
        System.setProperty(BaseRtf.BASE_URL_PROPERTY, base);
        // Both properties point at the one server, which also answers the store page path.
        System.setProperty(GooglePlayAppVersion.STORE_URL_PROPERTY, base + "store/apps/details?id=");
        return server;
    }

    /**
     * Calls the API as another client would, for what a test needs to be there beforehand.
     */
    public static String get(String pathAndQuery) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole body;
        // an empty body throws NoSuchElementException, and a non-2xx answer makes openStream throw
        // an IOException.
        try (Scanner scanner = new Scanner(new URL(System.getProperty(BaseRtf.BASE_URL_PROPERTY) + pathAndQuery).openStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds: each sleeps 20 ms of real time for worker threads, then advances the
        // main looper by 100 ms and runs what became due, so the wait ends after about 2 s real
        // and 10 s looper time.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails the test when the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits until no thread that DataLoader started is still running.
     */
    public static void awaitLoadersEnd() throws InterruptedException {
        // Any thread with a DataLoader frame anywhere in its stack counts, so this returns only
        // once none remains, before @After stops the server.
        await(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().equals(DataLoader.class.getName())));
    }
}
