// Stand-in for the recognition engine's MRZ reader (not available here): finds the machine-readable
// zone as the band of text-like rows (some dark pixels, not mostly dark) in the lower third of the
// image; it reads no characters.
package com.cyvaren.android.abc.quickextractor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

public class MrzExtractor {
    /** The box of the zone, or null when the lower third holds no text-like rows. */
    public RectF findZone(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int top = -1;
        int bottom = -1;
        for (int y = bitmap.getHeight() * 2 / 3; y < bitmap.getHeight(); y++) {
            int dark = 0;
            for (int x = 0; x < width; x++) {
                int c = bitmap.getPixel(x, y);
                dark += (Color.red(c) + Color.green(c) + Color.blue(c)) / 3 < 96 ? 1 : 0;
            }
            if (dark > width / 20 && dark < width * 3 / 5) {
                top = top < 0 ? y : top;
                bottom = y + 1;
            }
        }
        return top < 0 ? null : new RectF(0, top, width, bottom);
    }
}
