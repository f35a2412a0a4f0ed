/*
 * Passes a LineExtractor from its provider to ExtractionModule.provideLineExtractorTaskRunner and
 * returns the resulting TaskRunner after Preconditions.checkNotNull. Each provide() call repeats
 * the provider lookup and the module call.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extractor.LineExtractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class LineExtractorFactory implements Factory {
  private final ExtractionModule module;

  private final Provider<LineExtractor> lineExtractorProvider;

  public LineExtractorFactory(ExtractionModule module,
      Provider<LineExtractor> lineExtractorProvider) {
    this.module = module;
    this.lineExtractorProvider = lineExtractorProvider;
  }

  /**
   * Returns the same value as provide(), typed as Object for the Factory contract.
   */
  @Override
  public Object get() {
    return provide();
  }

  public TaskRunner provide() {
    return extract(module, lineExtractorProvider.get());
  }

  public static LineExtractorFactory create(ExtractionModule module,
      Provider<LineExtractor> lineExtractorProvider) {
    return new LineExtractorFactory(module, lineExtractorProvider);
  }

  /**
   * Static, so it can be called with a module and a LineExtractor directly, without providers.
   */
  public static TaskRunner extract(ExtractionModule instance,
      LineExtractor lineExtractor) {
    return Preconditions.checkNotNull(instance.provideLineExtractorTaskRunner(lineExtractor));
  }
}
