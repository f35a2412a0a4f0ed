/*
 * Round-trips Bitmaps through BitmapSerializer in two ways. One is an object stream, where a null
 * bitmap is written and read back as null. The other is raw pixel bytes, where the size and config
 * are supplied again to rebuild the bitmap.
 */
package com.cyvaren.mobile.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapSerializerTest {

    @Test
    public void bitmapSurvivesAnObjectStream() throws Exception {
        Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        image.setPixel(2, 1, Color.RED);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Two entries are written in sequence, a bitmap and then a null, and they must be read
        // back in that order.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            BitmapSerializer.writeBitmap(out, image);
            BitmapSerializer.writeBitmap(out, null);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // The 4x3 image is checked by its width and by the one red pixel at (2,1).
            Bitmap read = BitmapSerializer.readBitmap(in);
            assertEquals(4, read.getWidth());
            assertEquals(Color.RED, read.getPixel(2, 1));
            assertNull(BitmapSerializer.readBitmap(in));
        }
    }

    @Test
    public void rawBytesRebuildTheBitmap() throws Exception {
        Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        image.setPixel(1, 1, Color.BLUE);
        // fromRawBytes is given the source's 2x2 size and ARGB_8888 config; the blue pixel at
        // (1,1) shows the byte order survived.
        Bitmap copy = BitmapSerializer.fromRawBytes(BitmapSerializer.toRawBytes(image), 2, 2, Bitmap.Config.ARGB_8888);
        assertEquals(Color.BLUE, copy.getPixel(1, 1));
    }
}
