/*
 * Stand-in for com.orhanobut.logger.Logger (not served by the registries here): writes to
 * android.util.Log.
 */
package com.orhanobut.logger;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void e(Throwable throwable, String message, Object... args) {
        Log.e(TAG, args.length == 0 ? String.valueOf(message) : String.format(message, args), throwable);
    }
}
