/*
 * Supplies a FrameView by giving a FrameViewImpl from the provider to the module's frameView
 * method and passing the result through d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.view.FrameViewImpl;
import com.cyvaren.mobile.sdk._internal.view.FrameView;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class FrameViewFactory implements b {
  private final ComponentModule module;
  private final Provider<FrameViewImpl> provider;

  public FrameViewFactory(ComponentModule module, Provider<FrameViewImpl> provider) {  
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Object get() {  
    return getFrameView();
  }

  /**
   * Fetches the implementation first, then delegates to the static provideFrameView. get, which
   * returns Object under the raw b, forwards here.
   */
  public FrameView getFrameView() {
    return provideFrameView(module, provider.get());
  }

  public static FrameViewFactory create(ComponentModule module, Provider<FrameViewImpl> provider) {  
    return new FrameViewFactory(module, provider);
  }

  public static FrameView provideFrameView(ComponentModule module, FrameViewImpl frameView) {
    return d.R(module.frameView(frameView));
  }
}
