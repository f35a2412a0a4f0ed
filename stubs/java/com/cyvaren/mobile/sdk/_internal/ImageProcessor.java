// Stand-in for the SDK's image preparation engine (not available here): a grey copy of the image
// for the recognition steps.
package com.cyvaren.mobile.sdk._internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;

public class ImageProcessor {
    public ProcessedImage process(Image image) {
        Bitmap source = image.getImageBitmap();
        if (source == null) {
            throw new KmcRuntimeException(ErrorInfo.KMC_EV_IMAGE_PROCESSING);
        }
        return new ProcessedImage(grey(source));
    }

    public static Bitmap grey(Bitmap source) {
        Bitmap grey = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(source, 0, 0, paint);
        return grey;
    }

    public static class ProcessedImage {
        private final Bitmap bitmap;

        ProcessedImage(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
