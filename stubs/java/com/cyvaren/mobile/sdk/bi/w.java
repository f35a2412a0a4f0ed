// Stand-in for the SDK's view-configuration helper (not available here): hands on to androidx.
package com.cyvaren.mobile.sdk.bi;

import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;

public class w {
    public static int a(ViewConfiguration configuration) {
        return ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }
}
