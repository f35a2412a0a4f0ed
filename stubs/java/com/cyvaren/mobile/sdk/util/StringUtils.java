// Stand-in for the SDK's string helpers (not available here).
package com.cyvaren.mobile.sdk.util;

import java.util.List;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String join(List<String> parts, String separator) {
        return String.join(separator, parts);
    }

    /** Splits on the literal separator; an empty or null string gives no pieces. */
    public static String[] split(String s, String separator) {
        return isEmpty(s) ? new String[0] : s.split(java.util.regex.Pattern.quote(separator));
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}
