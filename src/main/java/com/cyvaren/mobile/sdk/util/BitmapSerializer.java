/*
 * Converts Android Bitmaps to and from byte arrays, either as PNG data or as raw pixel copies. It
 * also reads and writes them through object streams as a single byte[] object. Every method maps a
 * null input to a null result, and failed encoding or decoding raises IOException.
 */
package com.cyvaren.mobile.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

public class BitmapSerializer {

  private BitmapSerializer() {
    //Private constructor
  }

  public static void writeBitmap(ObjectOutputStream oos, Bitmap image) throws IOException {
    // A null image writes a null object, which readBitmap turns back into null.
    oos.writeObject(toPngBytes(image));
  }

  public static Bitmap readBitmap(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    // The next stream object must be a byte[] (or null), matching what writeBitmap wrote.
    return decodeBitmap((byte[]) ois.readObject());
  }

  public static byte[] toPngBytes(Bitmap image) throws IOException {
    if (image == null) {
      return null;
    }
    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value of 100 does not change the output.
    if (!image.compress(Bitmap.CompressFormat.PNG, 100, baos)) {
      throw new IOException("Unable to compress bitmap");
    }
    return baos.toByteArray();
  }

  public static byte[] toRawBytes(Bitmap image) {
    if (image == null) {
      return null;
    }
    // The buffer is sized to the bitmap's full pixel byte count, so the copy fills it exactly.
    ByteBuffer buffer = ByteBuffer.allocate(image.getByteCount());
    image.copyPixelsToBuffer(buffer);
    // Only pixel data is returned; width, height and config are not stored, so fromRawBytes needs
    // them from the caller.
    return buffer.array();
  }

  public static Bitmap fromRawBytes(byte[] bytes, int width, int height, Bitmap.Config config) throws IOException {
    if (bytes == null) {
      return null;
    }
    Bitmap image = Bitmap.createBitmap(width, height, config);
    // The bytes must cover width times height pixels in the config's layout, for example 400 bytes
    // for a 10x10 ARGB_8888 image at 4 bytes per pixel.
    image.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
    if (image == null || image.getByteCount() == 0) {
      throw new IOException("Unable to decode bitmap");
    }
    return image;
  }

  public static Bitmap decodeBitmap(byte[] bytes) throws IOException {
    if (bytes == null) {
      return null;
    }
    final Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    if (image == null) {
      throw new IOException("Unable to decode bitmap");
    }
    return image;
  }
}
