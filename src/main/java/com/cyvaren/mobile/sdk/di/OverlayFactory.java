/*
 * Supplies an Overlay by handing an OverlayImpl from the provider to the module's overlay method
 * and passing the result through d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.OverlayImpl;
import com.cyvaren.mobile.sdk._internal.view.Overlay;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class OverlayFactory implements b {
  private final ComponentModule module;
  private final Provider<OverlayImpl> provider;

  public OverlayFactory(ComponentModule module, Provider<OverlayImpl> provider) {  
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Object get() {  
    return getOverlay();
  }

  /**
   * Fetches the OverlayImpl, then delegates to provideOverlay. The raw get forwards here, and
   * nothing is kept between calls.
   */
  public Overlay getOverlay() {
    return provideOverlay(module, provider.get());
  }

  public static OverlayFactory create(ComponentModule module, Provider<OverlayImpl> provider) {  
    return new OverlayFactory(module, provider);
  }

  public static Overlay provideOverlay(ComponentModule module, OverlayImpl overlay) {
    return d.R(module.overlay(overlay));
  }
}
