package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.ImageField;
import com.cyvaren.mobile.sdk.util.NullChecks;

import java.util.List;

/**
 * PhotoFace extraction input.
 */
public class QuickImageInput {

  @NonNull
  private final Bitmap bitmap;
  @Nullable
  private final List<DataField> fields;
  @Nullable
  private final ImageField imageField;

  /**
   * Form for a list of data fields. The image field is always null here.
   */
  QuickImageInput(@NonNull final List<DataField> fields, @NonNull final Bitmap bitmap) {
    this.fields = NullChecks.checkNotNull(fields);
    imageField = null;
    this.bitmap = NullChecks.checkNotNull(bitmap);
  }

  /**
   * Form for a single image field. The field list is always null here.
   */
  QuickImageInput(@NonNull final ImageField imageField, @NonNull final Bitmap bitmap) {
    this.fields = null;
    this.imageField = imageField;
    this.bitmap = NullChecks.checkNotNull(bitmap);
  }

  /**
   * Get data fields.
   *
   * @return data fields of the facial image
   */
  @Nullable
  public List<DataField> getFields() {
    return fields;
  }

  /**
   * Get image field.
   *
   * @return image field
   */
  @Nullable
  public ImageField getImageField() {
    return imageField;
  }

  /**
   * Convert to image.
   *
   * @return image built from the bitmap
   */
  public Image toImage() {
    // Builds a new Image from the stored bitmap on every call.
    return new Image(bitmap);
  }
}
