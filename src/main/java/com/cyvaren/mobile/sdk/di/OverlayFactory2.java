/*
 * Turns an OverlayImpl, taken from its Provider, into the Overlay type through the
 * ComponentModule. get() and getOverlay() both go through the static provideOverlay, which passes
 * the module's result through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.view.OverlayImpl;
import com.cyvaren.mobile.sdk._internal.view.Overlay;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class OverlayFactory2 implements Factory {
  private final ComponentModule module;

  private final Provider<OverlayImpl> overlayProvider;

  @Override
  public Object get() {
    return getOverlay();
  }

  public OverlayFactory2(ComponentModule module, Provider<OverlayImpl> overlayProvider) {
    this.module = module;
    this.overlayProvider = overlayProvider;
  }

  public Overlay getOverlay() {
    // The Provider is called on every request; this factory keeps no Overlay of its own.
    return provideOverlay(module, overlayProvider.get());
  }

  public static OverlayFactory2 create(ComponentModule module, Provider<OverlayImpl> overlayProvider) {
    return new OverlayFactory2(module, overlayProvider);
  }

  public static Overlay provideOverlay(ComponentModule instance, OverlayImpl overlay) {
    return Preconditions.checkNotNull(instance.overlay(overlay));
  }
}
