/*
 * Wraps android.util.Log behind one static switch, so error, info and debug messages are dropped
 * unless logging has been turned on.
 */
package com.cyvaren.mobilecapture.utilities;

import android.util.Log;

public class Logger {

    /**
     * A static boolean starts as false, so nothing is logged until setLoggingEnabled(true) is
     * called.
     */
    private static boolean loggingEnabled;

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void error(String tag, String msg) {
        if (loggingEnabled) {
            Log.e(tag, msg);
        }
    }
    public static void info(String tag, String msg) {
        if (loggingEnabled) {
            Log.i(tag, msg);
        }
    }
    public static void debug(String tag, String msg) {
        if (loggingEnabled) {
            Log.d(tag, msg);
        }
    }
}
