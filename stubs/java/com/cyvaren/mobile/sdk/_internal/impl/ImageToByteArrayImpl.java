// Stand-in for the SDK's image converter: the image's bitmap as PNG bytes.
package com.cyvaren.mobile.sdk._internal.impl;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.IImageToByteArray;

import java.io.ByteArrayOutputStream;

public class ImageToByteArrayImpl implements IImageToByteArray {
    @Override
    public byte[] toByteArray(Image image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.getImageBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
