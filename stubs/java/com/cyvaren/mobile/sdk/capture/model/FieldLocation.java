// Stand-in for the SDK's field location (not available here): the box a field was found in, in image pixels.
package com.cyvaren.mobile.sdk.capture.model;

import android.graphics.RectF;

public class FieldLocation {
    private final RectF rect;

    public FieldLocation(RectF rect) {
        this.rect = rect;
    }

    public RectF getRect() {
        return rect;
    }
}
