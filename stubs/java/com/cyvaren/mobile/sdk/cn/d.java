// Stand-in for the SDK's obfuscated string helper (not available here): blank test, null-safe
// contains, and the edit distance that name correction measures with.
package com.cyvaren.mobile.sdk.cn;

public final class d {
    private d() {
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean b(String s, String part) {
        return s != null && part != null && s.contains(part);
    }

    /** Levenshtein distance: the fewest single-character edits that turn s1 into s2. */
    public static double c(String s1, String s2) {
        int[] row = new int[s2.length() + 1];
        for (int j = 0; j <= s2.length(); j++) {
            row[j] = j;
        }
        for (int i = 1; i <= s1.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= s2.length(); j++) {
                int above = row[j];
                int cost = s1.charAt(i - 1) == s2.charAt(j - 1) ? 0 : 1;
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + cost);
                diagonal = above;
            }
        }
        return row[s2.length()];
    }
}
