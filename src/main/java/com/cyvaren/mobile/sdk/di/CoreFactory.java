/*
 * Supplies a Core: a CoreImpl from the provider is given to the module's core method, and its
 * result passes through d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.Core;
import com.cyvaren.mobile.sdk._internal.impl.CoreImpl;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class CoreFactory implements b {
  private final ComponentModule module;
  private final Provider<CoreImpl> provider;

  public CoreFactory(ComponentModule module, Provider<CoreImpl> provider) {  
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Object get() {  
    return getCore();
  }

  public Core getCore() {
    return provideCore(module, provider.get());
  }

  public static CoreFactory create(ComponentModule module, Provider<CoreImpl> provider) {  
    return new CoreFactory(module, provider);
  }

  /**
   * Static form of the wiring, usable with a CoreImpl already in hand and no factory instance;
   * getCore delegates here after querying the provider.
   */
  public static Core provideCore(ComponentModule module, CoreImpl core) {
    return d.R(module.core(core));
  }
}
