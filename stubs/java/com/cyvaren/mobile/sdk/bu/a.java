// Stand-in for the SDK's multidex helper (not available here): hands on to androidx.multidex.
package com.cyvaren.mobile.sdk.bu;

import android.content.Context;

import androidx.multidex.MultiDex;

public class a {
    public static void ap(Context context) {
        MultiDex.install(context);
    }
}
