/*
 * Binds the IdFieldProcessor that ExtractionModule.provideIdFieldProcessor builds from an
 * IdFieldProcessorConfig. get() forwards to getIdFieldProcessor(), which fetches the config and
 * calls the static provideIdFieldProcessor(), and the module's result is routed through
 * Checks.notNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdFieldProcessor;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;

import javax.inject.Provider;

public final class ExtractionModule_ProvideIdFieldProcessorFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<IdFieldProcessorConfig> idFieldProcessorConfigProvider;

  public ExtractionModule_ProvideIdFieldProcessorFactory(ExtractionModule module, Provider<IdFieldProcessorConfig> idFieldProcessorConfigProvider) {
    this.module = module;
    this.idFieldProcessorConfigProvider = idFieldProcessorConfigProvider;
  }

  @Override
  public Object get() {
    return getIdFieldProcessor();
  }

  public IdFieldProcessor getIdFieldProcessor() {
    // The config is looked up on every call, so each lookup of this binding reaches both the
    // config Provider and the module.
    return provideIdFieldProcessor(module, idFieldProcessorConfigProvider.get());
  }

  /**
   * Mirrors the constructor. Nothing is fetched until get() or getIdFieldProcessor() runs.
   */
  public static ExtractionModule_ProvideIdFieldProcessorFactory create(ExtractionModule module, Provider<IdFieldProcessorConfig> idFieldProcessorConfigProvider) {
    return new ExtractionModule_ProvideIdFieldProcessorFactory(module, idFieldProcessorConfigProvider);
  }

  public static IdFieldProcessor provideIdFieldProcessor(ExtractionModule module, IdFieldProcessorConfig idFieldProcessorConfig) {
    return Checks.notNull(module.provideIdFieldProcessor(idFieldProcessorConfig));
  }
}
