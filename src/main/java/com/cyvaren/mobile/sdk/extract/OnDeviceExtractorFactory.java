/*
 * Builds OnDeviceExtractor instances for Factory. It pulls a ContextComponent from the injected
 * Provider on each create or get call, so every call returns a new extractor.
 */
package com.cyvaren.mobile.sdk.extract;

import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ContextComponent;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class OnDeviceExtractorFactory implements Factory {
  private final Provider<ContextComponent> provider;

  @Override
  public Object get() {
    return create();
  }

  public OnDeviceExtractorFactory(Provider<ContextComponent> provider) {
    this.provider=provider;

  }

  public OnDeviceExtractor create() {
    return instantiate(provider.get());
  }

  public static OnDeviceExtractorFactory fromProvider(Provider<ContextComponent> provider) {
    return new OnDeviceExtractorFactory(provider);
  }

  /**
   * Lets a caller that already holds a ContextComponent build an extractor without a Provider.
   */
  public static OnDeviceExtractor instantiate(ContextComponent context) {
    return new OnDeviceExtractor(context);
  }
}
