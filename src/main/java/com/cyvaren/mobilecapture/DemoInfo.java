/*
 * Loads the native kmcdemo library once, when the class is first initialized; each static getter
 * returns the string from its native counterpart.
 */
package com.cyvaren.mobilecapture;

public class DemoInfo {

    static {
        System.loadLibrary("kmcdemo");
    }

    public static String getDemoName() {
        return nativeDemoName();
    }

    public static String getDemoPass() {
        return nativeDemoPass();
    }

    public static String getLicName() {
        return nativeLicName();
    }

    private static native String nativeDemoName();

    private static native String nativeDemoPass();

    private static native String nativeLicName();

}
