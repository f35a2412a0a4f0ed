/*
 * Binds IdExtractor through ExtractionModule.provideIdExtractor, feeding it an ExtractorCore, the
 * class at the end of this document that implements IdExtractor. getIdExtractor() fetches the core
 * from its Provider and calls the static provideIdExtractor(), whose module result passes through
 * Checks.notNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractor;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;

import javax.inject.Provider;

public final class ExtractionModule_ProvideIdExtractorFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<ExtractorCore> extractorCoreProvider;

  public ExtractionModule_ProvideIdExtractorFactory(ExtractionModule module, Provider<ExtractorCore> extractorCoreProvider) {
    this.module = module;
    this.extractorCoreProvider = extractorCoreProvider;
  }

  @Override
  public Object get() {
    return getIdExtractor();
  }

  public IdExtractor getIdExtractor() {
    return provideIdExtractor(module, extractorCoreProvider.get());
  }

  public static ExtractionModule_ProvideIdExtractorFactory create(ExtractionModule module, Provider<ExtractorCore> extractorCoreProvider) {
    return new ExtractionModule_ProvideIdExtractorFactory(module, extractorCoreProvider);
  }

  /**
   * The module may return the core itself or another IdExtractor. This method only forwards the
   * core and checks the result.
   */
  public static IdExtractor provideIdExtractor(ExtractionModule module, ExtractorCore extractorCore) {
    return Checks.notNull(module.provideIdExtractor(extractorCore));
  }
}
