/*
 * Creates a CaptureSession from a CaptureConfig that is read from its Provider at request time and
 * passed to the ComponentModule. get() and getCaptureSession() follow one path into the static
 * provideCapture, which runs the module's result through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.capture.CaptureSession;
import com.cyvaren.mobile.sdk.capture.CaptureConfig;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class CaptureFactory2 implements Factory {
  private final ComponentModule module;

  private final Provider<CaptureConfig> captureConfigProvider;

  @Override
  public Object get() {
    return getCaptureSession();
  }

  public CaptureFactory2(ComponentModule module, Provider<CaptureConfig> captureConfigProvider) {
    this.module = module;
    this.captureConfigProvider = captureConfigProvider;
  }

  public CaptureSession getCaptureSession() {
    // The config is read only when a session is requested, so each session uses whatever config
    // the Provider supplies at that moment.
    return provideCapture(module, captureConfigProvider.get());
  }

  public static CaptureFactory2 create(ComponentModule module, Provider<CaptureConfig> captureConfigProvider) {
    return new CaptureFactory2(module, captureConfigProvider);
  }

  public static CaptureSession provideCapture(ComponentModule instance, CaptureConfig config) {
    return Preconditions.checkNotNull(instance.capture(config));
  }
}
