/*
 * Builds RttiProcessor objects from an IImageToByteArray and an RttiConfig, each obtained from a
 * provider held since construction. get() delegates to getProcessor, which resolves both providers
 * on every call and hands them to the static provideProcessor, so each request yields a new
 * processor.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk.inject.Factory;

import javax.inject.Provider;

public final class RttiProcessorFactory implements Factory {
  private final Provider<IImageToByteArray> imageToByteArrayProvider;

  private final Provider<RttiConfig> configProvider;

  public RttiProcessorFactory(Provider<IImageToByteArray> imageToByteArrayProvider,
                              Provider<RttiConfig> configProvider) {
    this.imageToByteArrayProvider = imageToByteArrayProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Object get() {
    return getProcessor();
  }

  public RttiProcessor getProcessor() {
    // The config is fetched per call, so each processor uses the RttiConfig the provider returns
    // at that moment, not one captured when the factory was built.
    return provideProcessor(imageToByteArrayProvider.get(), configProvider.get());
  }

  public static RttiProcessorFactory newInstance(
      Provider<IImageToByteArray> imageToByteArrayProvider, Provider<RttiConfig> configProvider) {
    return new RttiProcessorFactory(imageToByteArrayProvider, configProvider);
  }

  public static RttiProcessor provideProcessor(IImageToByteArray imageToByteArray,
                                               RttiConfig config) {
    return new RttiProcessor(imageToByteArray, config);
  }
}
