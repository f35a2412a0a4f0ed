/*
 * Supplies an IGlareRemover: a GlareRemover from the provider goes to the module's glareRemover
 * method, and the result passes through d.R before it is returned.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.kmc.ken.engines.GlareRemover;
import com.cyvaren.kmc.ken.engines.IGlareRemover;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class GlareRemoverFactory implements b {
  private final ComponentModule module;
  private final Provider<GlareRemover> provider;

  public GlareRemoverFactory(ComponentModule module, Provider<GlareRemover> provider) {  
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Object get() {  
    return getGlareRemover();
  }

  /**
   * Typed entry point behind the raw get. The provider is asked on every call, and this class
   * stores no remover of its own.
   */
  public IGlareRemover getGlareRemover() {
    return provideGlareRemover(module, provider.get());
  }

  public static GlareRemoverFactory create(ComponentModule module, Provider<GlareRemover> provider) {  
    return new GlareRemoverFactory(module, provider);
  }

  public static IGlareRemover provideGlareRemover(ComponentModule module, GlareRemover remover) {
    return d.R(module.glareRemover(remover));
  }
}
