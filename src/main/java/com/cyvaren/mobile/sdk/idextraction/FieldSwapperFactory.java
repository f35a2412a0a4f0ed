/*
 * Builds FieldSwapper objects from a callback and an IdFieldProcessor. get and createSwapper fetch
 * both from their providers at call time, while of wraps the providers and newSwapper uses given
 * instances.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdFieldProcessor;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class FieldSwapperFactory implements Factory {
  private final Provider<FieldSwapper.Callback> callback;

  private final Provider<IdFieldProcessor> processor;

  @Override
  public Object get() {
    return createSwapper() ;
  }


  public FieldSwapperFactory(Provider<FieldSwapper.Callback> callback, Provider<IdFieldProcessor> processor) {
    this.callback = callback;
    this.processor = processor;
  }

  public FieldSwapper createSwapper() {
    
    // Both providers are queried on each call, callback first, then processor.
    return newSwapper(callback.get(), processor.get());
  }

  public static FieldSwapperFactory of(Provider<FieldSwapper.Callback> callback,
      Provider<IdFieldProcessor> processor) {
    return new FieldSwapperFactory(callback, processor);
  }

  public static FieldSwapper newSwapper(FieldSwapper.Callback callback, IdFieldProcessor processor) {
    return new FieldSwapper(callback, processor);
  }
}
