/*
 * Builds a RttiBillExtractor by passing its single dependency, an image-to-byte-array converter,
 * to the constructor. Each get asks the provider once and returns a new extractor. Unlike the Kta
 * extractor factory, no session id provider factory is involved.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk.provision.Factory;

import javax.inject.Provider;

public final class RttiBillExtractor_Factory implements Factory<RttiBillExtractor> {
  private final Provider<IImageToByteArray> imageToByteArrayProvider;

  public RttiBillExtractor_Factory(Provider<IImageToByteArray> imageToByteArrayProvider) {
    this.imageToByteArrayProvider = imageToByteArrayProvider;
  }

  @Override
  public RttiBillExtractor get() {
    return newInstance(imageToByteArrayProvider.get());
  }

  public static RttiBillExtractor_Factory create(Provider<IImageToByteArray> imageToByteArrayProvider) {
    return new RttiBillExtractor_Factory(imageToByteArrayProvider);
  }

  public static RttiBillExtractor newInstance(IImageToByteArray imageToByteArray) {
    return new RttiBillExtractor(imageToByteArray);
  }
}
