// Stand-in for the recognition engine's image (not available here): loads a bitmap from a file or
// takes one; images too small to read are refused as the engine does.
package com.cyvaren.android.abc.vrs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class VrsImage {
    private static final int MIN_SIDE = 16;
    private Bitmap bitmap;

    public void fromFile(String path) {
        fromBitmap(BitmapFactory.decodeFile(path), 200);
    }

    public void fromBitmap(Bitmap bitmap, int dpi) {
        if (bitmap == null || bitmap.getWidth() < MIN_SIDE || bitmap.getHeight() < MIN_SIDE) {
            throw new RuntimeException("VRS error: VEVRS_IP_BAD_WIDTH_HEIGHT_ERROR");
        }
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void dispose() {
        bitmap = null;
    }
}
