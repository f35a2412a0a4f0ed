// Stand-in for the SDK's thumbnail loader (not available here): decodes a reduced bitmap of the
// file (the engine's TIFF through the app's AppHelper) in the background, keeps it in a memory
// cache and shows it in the view on the main thread, unless the view has been asked for another
// file meanwhile.
package com.cyvaren.mobile.sdk.ca;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobilecapture.utilities.AppHelper;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class b {
    private static final int THUMBNAIL_SIZE = 200;

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public b(Context context) {
    }

    public void clearCache() {
        cache.evictAll();
    }

    public void a(final String filePath, final ImageView target) {
        requested.put(target, filePath);
        Bitmap cached = cache.get(filePath);
        if (cached != null) {
            target.setImageBitmap(cached);
            return;
        }
        target.setImageBitmap(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap thumbnail = decode(filePath);
                if (thumbnail != null) {
                    cache.put(filePath, thumbnail);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (filePath.equals(requested.get(target))) {
                            target.setImageBitmap(thumbnail);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String filePath) {
        // The engine's TIFF is read the way the app reads it.
        if (AppHelper.getInstance().getImageMimeType(filePath) == Image.ImageMimeType.MIMETYPE_TIFF) {
            return AppHelper.getInstance().loadBitmapFromPath(filePath);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= THUMBNAIL_SIZE && options.outHeight / (sample * 2) >= THUMBNAIL_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
