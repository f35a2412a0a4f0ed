// Stand-in for the SDK's image field (not available here): a field together with the image it was found on.
package com.cyvaren.mobile.sdk.extract.id;

import android.graphics.Bitmap;

public class ImageField extends DataField {
    private final Bitmap image;

    private ImageField(DataField field, Bitmap image) {
        super(field.getName(), field.getObject(), field.getConfidence(), field.getLocation());
        this.image = image;
    }

    public static ImageField fromDataField(DataField field, Bitmap image) {
        return new ImageField(field, image);
    }

    public Bitmap getImage() {
        return image;
    }
}
