/*
 * Binds an ExtractorSource that ExtractionModule.provideExtractorSource builds from an
 * ExtractorSourceConfig. get() forwards to getExtractorSource(), which fetches the config and
 * calls the static provideExtractorSource(), where the module's result goes through
 * Checks.notNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;
import com.cyvaren.mobile.sdk.source.ExtractorSource;

import javax.inject.Provider;

public final class ExtractionModule_ProvideExtractorSourceFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<ExtractorSourceConfig> extractorSourceConfigProvider;

  public ExtractionModule_ProvideExtractorSourceFactory(ExtractionModule module, Provider<ExtractorSourceConfig> extractorSourceConfigProvider) {
    this.module = module;
    this.extractorSourceConfigProvider = extractorSourceConfigProvider;
  }

  @Override
  public Object get() {
    return getExtractorSource();
  }

  public ExtractorSource getExtractorSource() {
    // The config is fetched from its Provider each time, and this factory caches neither the
    // config nor the source.
    return provideExtractorSource(module, extractorSourceConfigProvider.get());
  }

  /**
   * Same as the constructor; neither argument is checked here.
   */
  public static ExtractionModule_ProvideExtractorSourceFactory create(ExtractionModule module, Provider<ExtractorSourceConfig> extractorSourceConfigProvider) {
    return new ExtractionModule_ProvideExtractorSourceFactory(module, extractorSourceConfigProvider);
  }

  public static ExtractorSource provideExtractorSource(ExtractionModule module, ExtractorSourceConfig extractorSourceConfig) {
    return Checks.notNull(module.provideExtractorSource(extractorSourceConfig));
  }
}
