/*
 * Makes a TaskRunner from a PageExtractor. provide() fetches the extractor from its provider,
 * passes it to ExtractionModule.providePageExtractorTaskRunner, and returns what the module gives
 * back after Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extractor.PageExtractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class PageExtractorFactory implements Factory {
  private final ExtractionModule module;

  /**
   * Resolved lazily on each provide(), never in the constructor.
   */
  private final Provider<PageExtractor> pageExtractorProvider;

  public PageExtractorFactory(ExtractionModule module,
      Provider<PageExtractor> pageExtractorProvider) {
    this.module = module;
    this.pageExtractorProvider = pageExtractorProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public TaskRunner provide() {
    return extract(module, pageExtractorProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same arguments.
   */
  public static PageExtractorFactory create(ExtractionModule module,
      Provider<PageExtractor> pageExtractorProvider) {
    return new PageExtractorFactory(module, pageExtractorProvider);
  }

  /**
   * Reads no factory fields, so its result depends only on the module and extractor passed in.
   */
  public static TaskRunner extract(ExtractionModule instance,
      PageExtractor pageExtractor) {
    return Preconditions.checkNotNull(instance.providePageExtractorTaskRunner(pageExtractor));
  }
}
