/*
 * Turns a CaptureSource from the provider into a Capture through the module's capture method, and
 * the result passes through d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.capture.Capture;
import com.cyvaren.mobile.sdk.capturing.CaptureSource;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class CaptureFactory implements b {
  private final ComponentModule module;
  private final Provider<CaptureSource> provider;

  public CaptureFactory(ComponentModule module, Provider<CaptureSource> provider) {  
    this.module = module;
    this.provider = provider;
  }

  /**
   * Raw implementation of b, so this returns Object; getCapture does the work and is the typed
   * entry point. The provider is queried on every call.
   */
  @Override
  public Object get() {  
    return getCapture();
  }

  public Capture getCapture() {
    return provideCapture(module, provider.get());
  }

  public static CaptureFactory create(ComponentModule module, Provider<CaptureSource> provider) {  
    return new CaptureFactory(module, provider);
  }

  public static Capture provideCapture(ComponentModule module, CaptureSource captureSource) {
    return d.R(module.capture(captureSource));
  }
}
