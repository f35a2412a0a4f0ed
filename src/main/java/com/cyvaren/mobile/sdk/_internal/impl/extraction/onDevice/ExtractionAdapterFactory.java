/*
 * Supplies an ExtractionAdapter by passing an OnDeviceExtractionAdapter from its provider to
 * ExtractionModule.provideExtractionAdapter and returning the result after
 * Preconditions.checkNotNull. Here the typed method is provideAdapter rather than provide.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.adapter.ExtractionAdapter;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class ExtractionAdapterFactory implements Factory {
  private final ExtractionModule module;

  private final Provider<OnDeviceExtractionAdapter> sourceProvider;

  public ExtractionAdapterFactory(ExtractionModule module,
      Provider<OnDeviceExtractionAdapter> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  /**
   * Delegates to provideAdapter(), so any change there also changes what the untyped Factory path
   * returns.
   */
  @Override
  public Object get() {
    return provideAdapter();
  }

  public ExtractionAdapter provideAdapter() {
    return extract(module, sourceProvider.get());
  }

  public static ExtractionAdapterFactory create(ExtractionModule module,
      Provider<OnDeviceExtractionAdapter> sourceProvider) {
    return new ExtractionAdapterFactory(module, sourceProvider);
  }

  /**
   * The module takes the concrete OnDeviceExtractionAdapter and yields a value of the
   * ExtractionAdapter type.
   */
  public static ExtractionAdapter extract(ExtractionModule instance, OnDeviceExtractionAdapter source) {
    return Preconditions.checkNotNull(instance.provideExtractionAdapter(source));
  }
}
