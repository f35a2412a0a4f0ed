/*
 * Builds OnDeviceClassifier instances for Factory. It pulls a ContextComponent from the injected
 * Provider on each create or get call, so every call returns a new classifier.
 */
package com.cyvaren.mobile.sdk.extract;

import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ContextComponent;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class OnDeviceClassifierFactory implements Factory {
  private final Provider<ContextComponent> provider;

  @Override
  public Object get() {
    return create();
  }

  public OnDeviceClassifierFactory(Provider<ContextComponent> provider) {
    this.provider=provider;

  }

  public OnDeviceClassifier create() {
    return instantiate(provider.get());
  }

  public static OnDeviceClassifierFactory fromProvider(Provider<ContextComponent> provider) {
    return new OnDeviceClassifierFactory(provider);
  }

  /**
   * Lets a caller that already holds a ContextComponent build a classifier without a Provider.
   */
  public static OnDeviceClassifier instantiate(ContextComponent context) {
    return new OnDeviceClassifier(context);
  }
}
