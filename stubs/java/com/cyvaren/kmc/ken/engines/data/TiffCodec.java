// Part of the Image stand-in: reads and writes baseline uncompressed TIFF (8-bit gray or 24-bit
// RGB), which Android's BitmapFactory cannot.
package com.cyvaren.kmc.ken.engines.data;

import android.graphics.Bitmap;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class TiffCodec {
    private TiffCodec() {
    }

    static boolean isTiff(byte[] data) {
        return data.length > 8 && ((data[0] == 'I' && data[1] == 'I') || (data[0] == 'M' && data[1] == 'M'));
    }

    static byte[] encode(Bitmap bitmap, int dpi) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        short entries = 12;
        int ifdSize = 2 + entries * 12 + 4;
        int extra = 8 + 8 + 6; // two rationals and three bits-per-sample shorts
        int dataOffset = 8 + ifdSize + extra;
        ByteBuffer b = ByteBuffer.allocate(dataOffset + w * h * 3).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8);
        int extraOffset = 8 + ifdSize;
        b.putShort(entries);
        entry(b, 256, 4, 1, w);
        entry(b, 257, 4, 1, h);
        entry(b, 258, 3, 3, extraOffset + 16);
        entry(b, 259, 3, 1, 1);
        entry(b, 262, 3, 1, 2);
        entry(b, 273, 4, 1, dataOffset);
        entry(b, 277, 3, 1, 3);
        entry(b, 278, 4, 1, h);
        entry(b, 279, 4, 1, w * h * 3);
        entry(b, 282, 5, 1, extraOffset);
        entry(b, 283, 5, 1, extraOffset + 8);
        entry(b, 296, 3, 1, 2);
        b.putInt(0);
        b.putInt(dpi).putInt(1).putInt(dpi).putInt(1);
        b.putShort((short) 8).putShort((short) 8).putShort((short) 8);
        for (int p : pixels) {
            b.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p);
        }
        return b.array();
    }

    private static void entry(ByteBuffer b, int tag, int type, int count, int value) {
        b.putShort((short) tag).putShort((short) type).putInt(count);
        if (type == 3 && count == 1) {
            b.putShort((short) value).putShort((short) 0);
        } else {
            b.putInt(value);
        }
    }

    /** Returns {width, height, dpi} from the first directory. */
    static int[] readSize(byte[] data) throws IOException {
        Directory d = new Directory(data);
        return new int[] {d.width, d.height, d.dpi};
    }

    static Bitmap decode(byte[] data) throws IOException {
        Directory d = new Directory(data);
        if (d.compression != 1 || (d.samples != 1 && d.samples != 3) || d.bits != 8) {
            throw new IOException("Only uncompressed 8-bit gray or RGB TIFF is read");
        }
        int[] pixels = new int[d.width * d.height];
        int pos = 0;
        for (int s = 0; s < d.stripOffsets.length && pos < pixels.length; s++) {
            int at = d.stripOffsets[s];
            int end = at + d.stripCounts[s];
            for (; at + d.samples <= end && pos < pixels.length; at += d.samples) {
                int r = data[at] & 0xff;
                int g = d.samples == 3 ? data[at + 1] & 0xff : r;
                int bl = d.samples == 3 ? data[at + 2] & 0xff : r;
                pixels[pos++] = 0xff000000 | (r << 16) | (g << 8) | bl;
            }
        }
        return Bitmap.createBitmap(pixels, d.width, d.height, Bitmap.Config.ARGB_8888);
    }

    private static final class Directory {
        int width;
        int height;
        int bits = 1;
        int samples = 1;
        int compression = 1;
        int dpi;
        int[] stripOffsets = new int[0];
        int[] stripCounts = new int[0];

        Directory(byte[] data) throws IOException {
            if (!isTiff(data)) {
                throw new IOException("Not a TIFF file");
            }
            ByteBuffer b = ByteBuffer.wrap(data).order(data[0] == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
            int ifd = b.getInt(4);
            int count = b.getShort(ifd) & 0xffff;
            for (int i = 0; i < count; i++) {
                int e = ifd + 2 + i * 12;
                int tag = b.getShort(e) & 0xffff;
                int type = b.getShort(e + 2);
                int n = b.getInt(e + 4);
                int size = type == 3 ? 2 : 4;
                int at = n * size <= 4 ? e + 8 : b.getInt(e + 8);
                int[] values = new int[Math.max(n, 0)];
                for (int k = 0; k < values.length && type != 5; k++) {
                    values[k] = type == 3 ? b.getShort(at + k * 2) & 0xffff : b.getInt(at + k * 4);
                }
                switch (tag) {
                    case 256: width = values[0]; break;
                    case 257: height = values[0]; break;
                    case 258: bits = values[0]; break;
                    case 259: compression = values[0]; break;
                    case 273: stripOffsets = values; break;
                    case 277: samples = values[0]; break;
                    case 279: stripCounts = values; break;
                    case 282: dpi = b.getInt(b.getInt(e + 8)) / Math.max(1, b.getInt(b.getInt(e + 8) + 4)); break;
                    default: break;
                }
            }
            if (width <= 0 || height <= 0) {
                throw new IOException("TIFF without a size");
            }
        }
    }
}
