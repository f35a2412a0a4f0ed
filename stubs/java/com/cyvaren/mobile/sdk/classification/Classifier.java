// Stand-in for the SDK's document classifier engine (not available here): classes an image by its
// shape, with a confidence from how close it is to an ID card's 85.6 x 54 mm.
package com.cyvaren.mobile.sdk.classification;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.Image;

public class Classifier {
    private static final float CARD_RATIO = 85.6f / 54f;

    /** Null when the image has no bitmap or looks too little like a card. */
    public Classification classify(String countryCode, Image image) {
        Bitmap bitmap = image.getImageBitmap();
        if (bitmap == null) {
            return null;
        }
        float ratio = Math.max(bitmap.getWidth(), bitmap.getHeight()) / (float) Math.min(bitmap.getWidth(), bitmap.getHeight());
        final float confidence = Math.max(0f, 1f - Math.abs(ratio - CARD_RATIO) / CARD_RATIO);
        if (confidence < 0.5f) {
            return null;
        }
        final String classId = countryCode + "|ID|" + countryCode + "_ID";
        return new Classification() {
            @Override
            public String getClassId() {
                return classId;
            }

            @Override
            public float getConfidence() {
                return confidence;
            }
        };
    }
}
