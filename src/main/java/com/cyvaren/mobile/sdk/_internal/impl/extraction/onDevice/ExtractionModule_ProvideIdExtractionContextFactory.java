/*
 * Binds an IdExtractionContext that ExtractionModule.provideIdExtractionContext builds from an
 * IdExtractionContextConfig. Calls flow from get() to getIdExtractionContext(), which fetches the
 * config, and then to the static provideIdExtractionContext(), which calls the module and routes
 * the result through Checks.notNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;

import javax.inject.Provider;

public final class ExtractionModule_ProvideIdExtractionContextFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<IdExtractionContextConfig> idExtractionContextConfigProvider;

  public ExtractionModule_ProvideIdExtractionContextFactory(ExtractionModule module, Provider<IdExtractionContextConfig> idExtractionContextConfigProvider) {
    this.module = module;
    this.idExtractionContextConfigProvider = idExtractionContextConfigProvider;
  }

  @Override
  public Object get() {
    return getIdExtractionContext();
  }

  public IdExtractionContext getIdExtractionContext() {
    // The config Provider is consulted on each call and nothing is stored. Two calls may therefore
    // yield two contexts unless the module or the Provider reuses one.
    return provideIdExtractionContext(module, idExtractionContextConfigProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static ExtractionModule_ProvideIdExtractionContextFactory create(ExtractionModule module, Provider<IdExtractionContextConfig> idExtractionContextConfigProvider) {
    return new ExtractionModule_ProvideIdExtractionContextFactory(module, idExtractionContextConfigProvider);
  }

  public static IdExtractionContext provideIdExtractionContext(ExtractionModule module, IdExtractionContextConfig idExtractionContextConfig) {
    return Checks.notNull(module.provideIdExtractionContext(idExtractionContextConfig));
  }
}
