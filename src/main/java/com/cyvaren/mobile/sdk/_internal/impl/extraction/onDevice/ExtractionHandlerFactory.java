/*
 * Supplies a ClassifierSource. provideHandler() fetches an OnDeviceClassifierSource, passes it to
 * ExtractionModule.provideClassifierSource, and returns the result after
 * Preconditions.checkNotNull. No result is cached between calls.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.adapter.ClassifierSource;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class ExtractionHandlerFactory implements Factory {
  private final ExtractionModule module;

  /**
   * Read on each provideHandler() call, not at construction, so whether repeated calls reuse the
   * same input is up to the provider.
   */
  private final Provider<OnDeviceClassifierSource> sourceProvider;

  public ExtractionHandlerFactory(ExtractionModule module,
      Provider<OnDeviceClassifierSource> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return provideHandler();
  }

  public ClassifierSource provideHandler() {
    return extract(module, sourceProvider.get());
  }

  public static ExtractionHandlerFactory create(ExtractionModule module,
      Provider<OnDeviceClassifierSource> sourceProvider) {
    return new ExtractionHandlerFactory(module, sourceProvider);
  }

  public static ClassifierSource extract(ExtractionModule instance,
      OnDeviceClassifierSource source) {
    return Preconditions.checkNotNull(instance.provideClassifierSource(source));
  }
}
