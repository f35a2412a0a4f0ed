// Stand-in for the SDK's name helper (not available here): the last name of a full name.
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

public final class OnDeviceNames {
    private OnDeviceNames() {
    }

    /** The last word of a name of two or more words; null for a single word or nothing. */
    public static String getName(String fullName) {
        String[] words = fullName == null ? new String[0] : fullName.trim().split("\\s+");
        return words.length > 1 ? words[words.length - 1] : null;
    }
}
