/*
 * execute() runs doInBackground on a worker thread: it builds the URL from the property or the
 * public store prefix plus the package, fetches and parses the page with Jsoup, and takes the text
 * of the first softwareVersion element. onPostExecute then gets that string on the main thread and
 * passes it on to the Listener.
 */
package validator.module.common.view;

import android.os.AsyncTask;

import com.orhanobut.logger.Logger;

import org.jsoup.Jsoup;

/**
 * Reads, off the main thread, the version published on the store page of a package and hands it
 * to the listener on the main thread; an empty string when the page can't be read.
 */
public class GooglePlayAppVersion extends AsyncTask<Void, Void, String> {

    /**
     * JVM system property holding the store page's URL prefix, to which the package is appended.
     */
    public static final String STORE_URL_PROPERTY = "validator.store.url";

    private final String packageName;
    private final Listener listener;

    public GooglePlayAppVersion(String packageName, Listener listener) {
        this.packageName = packageName;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The property is read when the task runs, not when it is built, so a test can change it
        // up to execute().
        String url = System.getProperty(STORE_URL_PROPERTY, "https://play.google.com/store/apps/details?id=") + packageName;
        try {
            // text() trims and collapses whitespace, so " 1.5 " gives "1.5"; a 404 page makes
            // get() throw, and a page without a match makes selectFirst return null, so both end
            // in the catch.
            return Jsoup.connect(url).get().selectFirst("[itemprop=softwareVersion]").text();
        } catch (Exception e) {
            Logger.e(e, url);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String versionInStore) {
        // Every failure arrives as "", so the listener cannot tell an unreadable page from a
        // network error.
        listener.onVersion(versionInStore);
    }

    public interface Listener {

        void onVersion(String versionInStore);
    }
}
