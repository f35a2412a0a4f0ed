// Stand-in for the SDK's motion-event helper (not available here): hands on to androidx.
package com.cyvaren.mobile.sdk.bi;

import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;

public class j {
    public static int c(MotionEvent event, int pointerIndex) {
        return MotionEventCompat.getPointerId(event, pointerIndex);
    }

    public static int b(MotionEvent event, int pointerId) {
        return MotionEventCompat.findPointerIndex(event, pointerId);
    }

    public static float d(MotionEvent event, int pointerIndex) {
        return MotionEventCompat.getX(event, pointerIndex);
    }

    public static int f(MotionEvent event) {
        return MotionEventCompat.getActionIndex(event);
    }
}
