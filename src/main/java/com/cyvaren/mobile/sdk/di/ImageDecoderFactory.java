/*
 * Exposes an ImageDecoderImpl through the IBase64ImageDecoder interface. The concrete decoder
 * comes from its Provider, and the ComponentModule chooses what is returned for it. get() and
 * getImageDecoder() share the static provideDecoder, which runs the module's result through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.IBase64ImageDecoder;
import com.cyvaren.mobile.sdk._internal.impl.ImageDecoderImpl;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class ImageDecoderFactory implements Factory {
  private final ComponentModule module;

  private final Provider<ImageDecoderImpl> decoderProvider;

  @Override
  public Object get() {
    return getImageDecoder();
  }

  public ImageDecoderFactory(ComponentModule module, Provider<ImageDecoderImpl> decoderProvider) {
    this.module = module;
    this.decoderProvider = decoderProvider;
  }

  public IBase64ImageDecoder getImageDecoder() {
    // Callers receive only the interface type, so they are not tied to ImageDecoderImpl.
    return provideDecoder(module, decoderProvider.get());
  }

  public static ImageDecoderFactory create(ComponentModule module, Provider<ImageDecoderImpl> decoderProvider) {
    return new ImageDecoderFactory(module, decoderProvider);
  }

  public static IBase64ImageDecoder provideDecoder(ComponentModule instance, ImageDecoderImpl decoder) {
    return Preconditions.checkNotNull(instance.imageDecoder(decoder));
  }
}
