/*
 * Builds an RttiExtractor around an IImageToByteArray from the provider held since construction;
 * each get() or getExtractor() call resolves the provider again and constructs a new extractor
 * through the static provideExtractor.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk.inject.Factory;

import javax.inject.Provider;

public final class RttiExtractorFactory implements Factory {
  private final Provider<IImageToByteArray> imageToByteArrayProvider;

  public RttiExtractorFactory(Provider<IImageToByteArray> imageToByteArrayProvider) {
    this.imageToByteArrayProvider = imageToByteArrayProvider;
  }

  @Override
  public Object get() {
    return getExtractor();
  }

  public RttiExtractor getExtractor() {
    // Because the provider is read per call, each extractor receives whatever instance the
    // provider yields at that moment.
    return provideExtractor(imageToByteArrayProvider.get());
  }

  public static RttiExtractorFactory newInstance(
      Provider<IImageToByteArray> imageToByteArrayProvider) {
    return new RttiExtractorFactory(imageToByteArrayProvider);
  }

  public static RttiExtractor provideExtractor(IImageToByteArray imageToByteArray) {
    return new RttiExtractor(imageToByteArray);
  }
}
