/*
 * Supplies an IKtaSessionIdProviderFactory, itself a factory: a KtaSessionIdProviderFactoryImpl is
 * taken from the provider and passed to the module's ktaSessionIdProviderFactory method, and that
 * result is returned after d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.IKtaSessionIdProviderFactory;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaSessionIdProviderFactoryImpl;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class KtaSessionIdProviderFactoryFactory implements b {
  private final ComponentModule module;
  /**
   * Yields the implementation that getKtaSessionIdProviderFactory hands to the module. It is
   * queried on every call, because this class stores no result.
   */
  private final Provider<KtaSessionIdProviderFactoryImpl> provider;

  public KtaSessionIdProviderFactoryFactory(ComponentModule module, Provider<KtaSessionIdProviderFactoryImpl> provider) {  
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Object get() {  
    return getKtaSessionIdProviderFactory();
  }

  public IKtaSessionIdProviderFactory getKtaSessionIdProviderFactory() {
    return provideKtaSessionIdProviderFactory(module, provider.get());
  }

  public static KtaSessionIdProviderFactoryFactory create(ComponentModule module, Provider<KtaSessionIdProviderFactoryImpl> provider) {  
    return new KtaSessionIdProviderFactoryFactory(module, provider);
  }

  /**
   * Static so the module call and d.R step can be applied to an implementation obtained elsewhere,
   * without building this class.
   */
  public static IKtaSessionIdProviderFactory provideKtaSessionIdProviderFactory(ComponentModule module,
      KtaSessionIdProviderFactoryImpl factory) {
    return d.R(module.ktaSessionIdProviderFactory(factory));
  }
}
