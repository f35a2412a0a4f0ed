// Stand-in for the SDK's logger (not available here): hands on to android.util.Log.
package com.cyvaren.mobile.sdk._internal;

import android.util.Log;

public final class Logger {
    private static final String TAG = "SDK";

    private Logger() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void e(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
