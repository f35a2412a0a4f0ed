/*
 * Binds the IdExtractionEngine that ExtractionModule.provideIdExtractionEngine builds around a
 * BarCodeExtractor. getIdExtractionEngine() pulls the BarCodeExtractor from its Provider and
 * passes it to the static provideIdExtractionEngine(), which calls the module and sends the engine
 * through Checks.notNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionEngine;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;

import javax.inject.Provider;

public final class ExtractionModule_ProvideIdExtractionEngineFactory
  implements BindingFactory {
  private final ExtractionModule module;

  /**
   * The only dependency besides the module. It is not read until getIdExtractionEngine() runs, so
   * constructing the factory does not obtain a BarCodeExtractor.
   */
  private final Provider<BarCodeExtractor> barCodeExtractorProvider;

  public ExtractionModule_ProvideIdExtractionEngineFactory(ExtractionModule module, Provider<BarCodeExtractor> barCodeExtractorProvider) {
    this.module = module;
    this.barCodeExtractorProvider = barCodeExtractorProvider;
  }

  @Override
  public Object get() {
    return getIdExtractionEngine();
  }

  public IdExtractionEngine getIdExtractionEngine() {
    return provideIdExtractionEngine(module, barCodeExtractorProvider.get());
  }

  public static ExtractionModule_ProvideIdExtractionEngineFactory create(ExtractionModule module, Provider<BarCodeExtractor> barCodeExtractorProvider) {
    return new ExtractionModule_ProvideIdExtractionEngineFactory(module, barCodeExtractorProvider);
  }

  public static IdExtractionEngine provideIdExtractionEngine(ExtractionModule module, BarCodeExtractor barCodeExtractor) {
    return Checks.notNull(module.provideIdExtractionEngine(barCodeExtractor));
  }
}
