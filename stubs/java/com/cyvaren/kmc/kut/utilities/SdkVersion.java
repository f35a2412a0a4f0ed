// Stand-in for the SDK's version helper (not available here): the SDK version and a comparison of
// dotted version strings.
package com.cyvaren.kmc.kut.utilities;

public class SdkVersion {
    private static final String SDK_VERSION = "3.2.0.0.0.0";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * True when version is the same as or newer than required: the dotted parts are compared as
     * numbers, a missing part counting as 0. A null or non-numeric version is not compatible.
     */
    public static boolean versionCompatible(String version, String required) {
        if (version == null || required == null) {
            return false;
        }
        String[] have = version.trim().split("\\.");
        String[] need = required.trim().split("\\.");
        try {
            for (int i = 0; i < Math.max(have.length, need.length); i++) {
                int a = i < have.length ? Integer.parseInt(have[i]) : 0;
                int b = i < need.length ? Integer.parseInt(need[i]) : 0;
                if (a != b) {
                    return a > b;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
