/*
 * Loads drawable resources by name as Bitmaps. Names are resolved to ids in the app's own package.
 * loadResourceBitmap decodes the resource directly, while drawableToBitmap inflates a Drawable,
 * taking a compat path on platforms older than Lollipop, and renders it onto a new ARGB_8888
 * canvas. drawableToBitmap returns null if the compat classes or methods are missing at runtime.
 */
package com.cyvaren.mobile.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.drawable.DrawableCompat;

import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.resources.DrawableLoader;

public class ResourceBitmapLoader {

  public static Bitmap loadResourceBitmap(Context context, String name) {
    final Resources resources = context.getResources();
    // getIdentifier returns 0 when no drawable of that name exists in the package.
    return BitmapFactory.decodeResource(resources, resources.getIdentifier(name, "drawable", context.getPackageName()));
  }

  public static Bitmap drawableToBitmap(Context context, String name) {
    final Resources resources = context.getResources();
    final int id = resources.getIdentifier(name, "drawable", context.getPackageName());
    Drawable drawable;
    try {
      // Below API 21 the drawable goes through the AppCompat loader; newer platforms use
      // Resources.getDrawable.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        // Older platforms load the drawable through the compat path with vector support enabled
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // mutate() gives this drawable its own state, so setting bounds later does not change
        // other users of the same resource.
        drawable = DrawableCompat.wrap(DrawableLoader.getDrawable(context, id)).mutate();
      } else {
        drawable = resources.getDrawable(id);
      }
    } catch (NoClassDefFoundError | NoSuchMethodError e) {
      Logger.e(e);
      return null;
    }

    // The bitmap takes the drawable's intrinsic size; a drawable that reports -1 has no intrinsic
    // size, and createBitmap rejects sizes that are not positive.
    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // Bounds span the whole canvas so the drawable is drawn at exactly the bitmap's size.
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);

    return bitmap;
  }
}
