// Stand-in for the SDK's frame input (not available here): one bitmap, also as the detector's input image.
package com.cyvaren.mobile.sdk.extraction;

import android.graphics.Bitmap;

import com.google.mlkit.vision.common.InputImage;

public class FrameInput {
    private final Bitmap bitmap;

    public FrameInput(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public InputImage getInputImage() {
        return InputImage.fromBitmap(bitmap, 0);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
