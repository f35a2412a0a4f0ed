package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.ImageField;
import com.cyvaren.mobile.sdk.extraction.ExtractionResult;
import com.cyvaren.mobile.sdk.extraction.ExtractionResult.ExtractionItem;
import com.cyvaren.mobile.sdk.util.NullChecks;

import java.util.List;

/**
 * Result of quick on-device extraction. Only the exception can change after it is built.
 */
public class QuickExtractionResult implements ExtractionResult {

  @Nullable
  private List<ExtractionItem> items;
  @NonNull
  private final List<DataField> fields;
  @Nullable
  private final ImageField imageField;
    
  @Nullable
  private Exception exception;
    
  /**
   * Leaves items null. fields goes through NullChecks.checkNotNull, so callers must pass a list
   * despite the annotation.
   */
  QuickExtractionResult(@Nullable List<DataField> fields, @Nullable ImageField imageField,
                        @Nullable Exception exception) {
    this(null, fields, imageField, exception);
  }

  /**
   * Full constructor for cases when full list of items is known.
   *
   * @param items  extraction items; an empty list is stored as null
   * @param fields extracted data fields
   * @param imageField image field instance
   * @param exception error that occurred during extraction, may be null
   */
  QuickExtractionResult(@Nullable final List<ExtractionItem> items,
                        @Nullable final List<DataField> fields,
                        @Nullable final ImageField imageField,
                        @Nullable final Exception exception) {
    // An empty items list is kept as null, so getItems never returns an empty list and callers
    // need only test for null.
    this.items = items != null && items.isEmpty() ? null : items;

    this.fields = NullChecks.checkNotNull(fields);
    this.imageField = imageField;
    this.exception = exception;
  }
    
  @Override
  @Nullable
  public List<ExtractionItem> getItems() {
    return items;
  }
    
  @Override
  @NonNull
  public List<DataField> getFields() {
    return fields;
  }
    
  @Override
  @Nullable
  public ImageField getImageField() {
    return imageField;
  }

  @Override
  @Nullable
  public Exception getException() {
    return exception;
  }

  /**
   * Lets a later step attach an error to a result that is already built.
   */
  public void setException(@Nullable Exception exception) {
    this.exception = exception;
  }
}
