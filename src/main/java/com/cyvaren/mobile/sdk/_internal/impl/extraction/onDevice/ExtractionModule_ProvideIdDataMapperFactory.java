/*
 * Binds the IdDataMapper that ExtractionModule.provideIdDataMapper builds from an
 * IdDataMapperConfig. get() forwards to getIdDataMapper(), which fetches the config and calls the
 * static provideIdDataMapper(), and the module's result is passed through Checks.notNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdDataMapper;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;

import javax.inject.Provider;

public final class ExtractionModule_ProvideIdDataMapperFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<IdDataMapperConfig> idDataMapperConfigProvider;

  public ExtractionModule_ProvideIdDataMapperFactory(ExtractionModule module, Provider<IdDataMapperConfig> idDataMapperConfigProvider) {
    this.module = module;
    this.idDataMapperConfigProvider = idDataMapperConfigProvider;
  }

  @Override
  public Object get() {
    return getIdDataMapper();
  }

  public IdDataMapper getIdDataMapper() {
    // Each call makes a new config lookup, since the factory keeps neither the config nor the
    // mapper.
    return provideIdDataMapper(module, idDataMapperConfigProvider.get());
  }

  public static ExtractionModule_ProvideIdDataMapperFactory create(ExtractionModule module, Provider<IdDataMapperConfig> idDataMapperConfigProvider) {
    return new ExtractionModule_ProvideIdDataMapperFactory(module, idDataMapperConfigProvider);
  }

  /**
   * Takes the config directly, so other wiring can call the module without any Provider.
   */
  public static IdDataMapper provideIdDataMapper(ExtractionModule module, IdDataMapperConfig idDataMapperConfig) {
    return Checks.notNull(module.provideIdDataMapper(idDataMapperConfig));
  }
}
