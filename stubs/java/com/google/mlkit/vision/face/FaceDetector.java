// Stand-in for ML Kit's face detector (not served here): a plain detector that takes the box of the
// skin-toned pixels as the one face, when there are enough of them; the answer comes as a gms Task.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    private boolean closed;

    public Task<List<Face>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("The detector is closed"));
        }
        Bitmap bitmap = image.getBitmapInternal();
        int left = bitmap.getWidth(), top = bitmap.getHeight(), right = -1, bottom = -1, skin = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                if (r > 95 && g > 40 && b > 20 && r - Math.min(g, b) > 15 && r > g && r > b) {
                    skin++;
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + 1);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        List<Face> faces = new ArrayList<>();
        if (skin > bitmap.getWidth() * bitmap.getHeight() / 100) {
            faces.add(new Face(new Rect(left, top, right, bottom)));
        }
        return Tasks.forResult(faces);
    }

    public void close() {
        closed = true;
    }
}
