/*
 * Binds the IdExtractionWorker that ExtractionModule.provideIdExtractionWorker builds from an
 * ImageQuickExtractor. getIdExtractionWorker() fetches that extractor and calls the static
 * provideIdExtractionWorker(), which routes the module's result through Checks.notNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionWorker;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;

import javax.inject.Provider;

public final class ExtractionModule_ProvideIdExtractionWorkerFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<ImageQuickExtractor> imageQuickExtractorProvider;

  public ExtractionModule_ProvideIdExtractionWorkerFactory(ExtractionModule module, Provider<ImageQuickExtractor> imageQuickExtractorProvider) {
    this.module = module;
    this.imageQuickExtractorProvider = imageQuickExtractorProvider;
  }

  @Override
  public Object get() {
    return getIdExtractionWorker();
  }

  public IdExtractionWorker getIdExtractionWorker() {
    // The ImageQuickExtractor is fetched on each call and not kept, so the worker's lifetime is up
    // to the module and the Provider.
    return provideIdExtractionWorker(module, imageQuickExtractorProvider.get());
  }

  public static ExtractionModule_ProvideIdExtractionWorkerFactory create(ExtractionModule module, Provider<ImageQuickExtractor> imageQuickExtractorProvider) {
    return new ExtractionModule_ProvideIdExtractionWorkerFactory(module, imageQuickExtractorProvider);
  }

  /**
   * Usable without a factory when an ImageQuickExtractor is already at hand.
   */
  public static IdExtractionWorker provideIdExtractionWorker(ExtractionModule module, ImageQuickExtractor imageQuickExtractor) {
    return Checks.notNull(module.provideIdExtractionWorker(imageQuickExtractor));
  }
}
