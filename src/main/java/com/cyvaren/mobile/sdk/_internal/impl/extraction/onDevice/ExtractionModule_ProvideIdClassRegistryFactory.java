/*
 * Binds the IdClassRegistry by passing a ClassRegistryModule and an IdClassRegistry to
 * ExtractionModule.provideIdClassRegistry. getIdClassRegistry() fetches both from their Providers,
 * the static provideIdClassRegistry() calls the module, and the returned registry passes through
 * Checks.notNull. The factory holds no instance between calls.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;
import com.cyvaren.mobile.sdk.modules.ClassRegistryModule;
import com.cyvaren.mobile.sdk.registry.IdClassRegistry;

import javax.inject.Provider;

public final class ExtractionModule_ProvideIdClassRegistryFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<ClassRegistryModule> classRegistryModuleProvider;

  /**
   * Feeds the module an IdClassRegistry. What gets bound is the module's return value, not
   * necessarily this input.
   */
  private final Provider<IdClassRegistry> idClassRegistryProvider;

  public ExtractionModule_ProvideIdClassRegistryFactory(ExtractionModule module, Provider<ClassRegistryModule> classRegistryModuleProvider, Provider<IdClassRegistry> idClassRegistryProvider) {
    this.module = module;
    this.classRegistryModuleProvider = classRegistryModuleProvider;
    this.idClassRegistryProvider = idClassRegistryProvider;
  }

  @Override
  public Object get() {
    return getIdClassRegistry();
  }

  public IdClassRegistry getIdClassRegistry() {
    // Each call asks both Providers again, the module Provider first, so every lookup of this
    // binding repeats both fetches.
    return provideIdClassRegistry(module, classRegistryModuleProvider.get(), idClassRegistryProvider.get());
  }

  public static ExtractionModule_ProvideIdClassRegistryFactory create(ExtractionModule module, Provider<ClassRegistryModule> classRegistryModuleProvider, Provider<IdClassRegistry> idClassRegistryProvider) {
    return new ExtractionModule_ProvideIdClassRegistryFactory(module, classRegistryModuleProvider, idClassRegistryProvider);
  }

  public static IdClassRegistry provideIdClassRegistry(ExtractionModule module, ClassRegistryModule classRegistryModule, IdClassRegistry idClassRegistry) {
    return Checks.notNull(module.provideIdClassRegistry(classRegistryModule, idClassRegistry));
  }
}
