/*
 * Gives a TaskRunner for a RegionExtractor. provide() fetches the extractor, calls
 * ExtractionModule.provideRegionExtractorTaskRunner with it, and returns the result after
 * Preconditions.checkNotNull. Each request repeats the lookup and the module call.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extractor.RegionExtractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class RegionExtractorFactory implements Factory {
  private final ExtractionModule module;

  private final Provider<RegionExtractor> regionExtractorProvider;

  /**
   * Stores both references as given; nothing is resolved until get() or provide().
   */
  public RegionExtractorFactory(ExtractionModule module,
      Provider<RegionExtractor> regionExtractorProvider) {
    this.module = module;
    this.regionExtractorProvider = regionExtractorProvider;
  }

  /**
   * Untyped Factory entry; its result is the TaskRunner from provide().
   */
  @Override
  public Object get() {
    return provide();
  }

  public TaskRunner provide() {
    return extract(module, regionExtractorProvider.get());
  }

  public static RegionExtractorFactory create(ExtractionModule module,
      Provider<RegionExtractor> regionExtractorProvider) {
    return new RegionExtractorFactory(module, regionExtractorProvider);
  }

  public static TaskRunner extract(ExtractionModule instance,
      RegionExtractor regionExtractor) {
    return Preconditions.checkNotNull(instance.provideRegionExtractorTaskRunner(regionExtractor));
  }
}
