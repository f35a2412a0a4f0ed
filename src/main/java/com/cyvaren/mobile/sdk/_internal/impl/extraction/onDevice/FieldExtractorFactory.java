/*
 * Builds a TaskRunner around a FieldExtractor by calling
 * ExtractionModule.provideFieldExtractorTaskRunner with the provider's current value and passing
 * the outcome through Preconditions.checkNotNull. Every provide() call repeats both the provider
 * lookup and the module call.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extractor.FieldExtractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class FieldExtractorFactory implements Factory {
  private final ExtractionModule module;

  private final Provider<FieldExtractor> fieldExtractorProvider;

  public FieldExtractorFactory(ExtractionModule module,
      Provider<FieldExtractor> fieldExtractorProvider) {
    this.module = module;
    this.fieldExtractorProvider = fieldExtractorProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  /**
   * The provider lookup comes first, then the module call; an exception from either reaches the
   * caller of get() or provide(), since nothing here catches it.
   */
  public TaskRunner provide() {
    return extract(module, fieldExtractorProvider.get());
  }

  public static FieldExtractorFactory create(ExtractionModule module,
      Provider<FieldExtractor> fieldExtractorProvider) {
    return new FieldExtractorFactory(module, fieldExtractorProvider);
  }

  public static TaskRunner extract(ExtractionModule instance,
      FieldExtractor fieldExtractor) {
    return Preconditions.checkNotNull(instance.provideFieldExtractorTaskRunner(fieldExtractor));
  }
}
