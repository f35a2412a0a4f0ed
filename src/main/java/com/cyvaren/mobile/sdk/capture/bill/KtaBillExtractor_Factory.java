/*
 * Builds a KtaBillExtractor through its two-argument constructor, passing in a session id provider
 * factory and an image-to-byte-array converter. Both values arrive through the constructor, so the
 * extractor holds them from the moment it exists. On each get, both providers are asked once, the
 * session id factory first, and a new extractor is returned.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.IKtaSessionIdProviderFactory;
import com.cyvaren.mobile.sdk.provision.Factory;

import javax.inject.Provider;

public final class KtaBillExtractor_Factory implements Factory<KtaBillExtractor> {
  private final Provider<IKtaSessionIdProviderFactory> ktaSessionIdProviderFactoryProvider;

  private final Provider<IImageToByteArray> imageToByteArrayProvider;

  public KtaBillExtractor_Factory(Provider<IKtaSessionIdProviderFactory> ktaSessionIdProviderFactoryProvider, Provider<IImageToByteArray> imageToByteArrayProvider) {
    this.ktaSessionIdProviderFactoryProvider = ktaSessionIdProviderFactoryProvider;
    this.imageToByteArrayProvider = imageToByteArrayProvider;
  }

  @Override
  public KtaBillExtractor get() {
    return newInstance(ktaSessionIdProviderFactoryProvider.get(), imageToByteArrayProvider.get());
  }

  public static KtaBillExtractor_Factory create(Provider<IKtaSessionIdProviderFactory> ktaSessionIdProviderFactoryProvider, Provider<IImageToByteArray> imageToByteArrayProvider) {
    return new KtaBillExtractor_Factory(ktaSessionIdProviderFactoryProvider, imageToByteArrayProvider);
  }

  /**
   * Lets a caller that already holds both dependencies build an extractor without any providers.
   */
  public static KtaBillExtractor newInstance(IKtaSessionIdProviderFactory ktaSessionIdProviderFactory, IImageToByteArray imageToByteArray) {
    return new KtaBillExtractor(ktaSessionIdProviderFactory, imageToByteArray);
  }
}
