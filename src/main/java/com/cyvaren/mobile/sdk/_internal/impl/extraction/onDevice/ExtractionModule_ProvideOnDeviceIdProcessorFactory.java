/*
 * Binds the OnDeviceIdProcessor that ExtractionModule.provideOnDeviceIdProcessor builds from an
 * OnDeviceExtractorModule and an OnDeviceExtractor. getOnDeviceIdProcessor() fetches both inputs
 * from their Providers, OnDeviceExtractorModule first. The static provideOnDeviceIdProcessor()
 * then calls the module and routes the result through Checks.notNull. The factory keeps no
 * processor between calls, so sharing one instance depends on the module or the Providers.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extract.OnDeviceExtractor;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;
import com.cyvaren.mobile.sdk.modules.OnDeviceExtractorModule;
import com.cyvaren.mobile.sdk.registry.OnDeviceIdProcessor;

import javax.inject.Provider;

public final class ExtractionModule_ProvideOnDeviceIdProcessorFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<OnDeviceExtractorModule> onDeviceExtractorModuleProvider;

  /**
   * Supplies the extractor that the processor is built from. It is fetched lazily, only when a
   * processor is requested.
   */
  private final Provider<OnDeviceExtractor> onDeviceExtractorProvider;

  public ExtractionModule_ProvideOnDeviceIdProcessorFactory(ExtractionModule module, Provider<OnDeviceExtractorModule> onDeviceExtractorModuleProvider, Provider<OnDeviceExtractor> onDeviceExtractorProvider) {
    this.module = module;
    this.onDeviceExtractorModuleProvider = onDeviceExtractorModuleProvider;
    this.onDeviceExtractorProvider = onDeviceExtractorProvider;
  }

  @Override
  public Object get() {
    return getOnDeviceIdProcessor();
  }

  public OnDeviceIdProcessor getOnDeviceIdProcessor() {
    return provideOnDeviceIdProcessor(module, onDeviceExtractorModuleProvider.get(), onDeviceExtractorProvider.get());
  }

  /**
   * Mirrors the constructor. Building the factory triggers no Provider lookups.
   */
  public static ExtractionModule_ProvideOnDeviceIdProcessorFactory create(ExtractionModule module, Provider<OnDeviceExtractorModule> onDeviceExtractorModuleProvider, Provider<OnDeviceExtractor> onDeviceExtractorProvider) {
    return new ExtractionModule_ProvideOnDeviceIdProcessorFactory(module, onDeviceExtractorModuleProvider, onDeviceExtractorProvider);
  }

  public static OnDeviceIdProcessor provideOnDeviceIdProcessor(ExtractionModule module, OnDeviceExtractorModule onDeviceExtractorModule, OnDeviceExtractor onDeviceExtractor) {
    return Checks.notNull(module.provideOnDeviceIdProcessor(onDeviceExtractorModule, onDeviceExtractor));
  }
}
