/*
 * Binds an IBundleCacheProvider by handing a BundleCacheProvider to
 * ExtractionModule.provideBundleCacheProvider. Control runs from get() to getBundleCacheProvider()
 * to the static provideBundleCacheProvider(), and the module's result passes through
 * Checks.notNull before it is returned.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extract.id.bundle.BundleCacheProvider;
import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;

import javax.inject.Provider;

public final class ExtractionModule_ProvideBundleCacheProviderFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<BundleCacheProvider> bundleCacheProviderProvider;

  public ExtractionModule_ProvideBundleCacheProviderFactory(ExtractionModule module, Provider<BundleCacheProvider> bundleCacheProviderProvider) {
    this.module = module;
    this.bundleCacheProviderProvider = bundleCacheProviderProvider;
  }

  @Override
  public Object get() {
    return getBundleCacheProvider();
  }

  public IBundleCacheProvider getBundleCacheProvider() {
    // Asks the Provider for a BundleCacheProvider on every call. The factory stores nothing, so
    // whether instances are shared rests with that Provider and the module.
    return provideBundleCacheProvider(module, bundleCacheProviderProvider.get());
  }

  public static ExtractionModule_ProvideBundleCacheProviderFactory create(ExtractionModule module, Provider<BundleCacheProvider> bundleCacheProviderProvider) {
    return new ExtractionModule_ProvideBundleCacheProviderFactory(module, bundleCacheProviderProvider);
  }

  /**
   * Static, so the module method can be reached with an instance already in hand, without building
   * a factory or touching any Provider.
   */
  public static IBundleCacheProvider provideBundleCacheProvider(ExtractionModule module, BundleCacheProvider provider) {
    return Checks.notNull(module.provideBundleCacheProvider(provider));
  }
}
