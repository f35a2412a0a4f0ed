/*
 * Supplies an IOverlayView: an OverlayViewImpl from the provider goes to the module's overlayView
 * method, whose result passes through d.R before it is returned.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.view.OverlayViewImpl;
import com.cyvaren.mobile.sdk._internal.view.IOverlayView;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class OverlayViewFactory implements b {
  private final ComponentModule module;
  private final Provider<OverlayViewImpl> provider;

  public OverlayViewFactory(ComponentModule module, Provider<OverlayViewImpl> provider) {  
    this.module = module;
    this.provider = provider;
  }

  /**
   * Returns Object under the raw b, while getOverlayView carries the IOverlayView type. The
   * provider is queried on every call, so this class holds no view of its own.
   */
  @Override
  public Object get() {  
    return getOverlayView();
  }

  public IOverlayView getOverlayView() {
    return provideOverlayView(module, provider.get());
  }

  public static OverlayViewFactory create(ComponentModule module, Provider<OverlayViewImpl> provider) {  
    return new OverlayViewFactory(module, provider);
  }

  public static IOverlayView provideOverlayView(ComponentModule module, OverlayViewImpl overlayView) {
    return d.R(module.overlayView(overlayView));
  }
}
