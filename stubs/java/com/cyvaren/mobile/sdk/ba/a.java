// Stand-in for the SDK's context helper (not available here): hands on to androidx.
package com.cyvaren.mobile.sdk.ba;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a {
    public static int d(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int s(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
