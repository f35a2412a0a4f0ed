/*
 * Supplies an IImageToByteArray: an ImageToByteArrayImpl from the provider is handed to the
 * module's imageToByteArray method, and the result passes through d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.ImageToByteArrayImpl;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class ImageToByteArrayFactory implements b {
  private final ComponentModule module;
  private final Provider<ImageToByteArrayImpl> provider;

  public ImageToByteArrayFactory(ComponentModule module, Provider<ImageToByteArrayImpl> provider) {  
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Object get() {  
    return getImageToByteArray();
  }

  /**
   * Typed counterpart of get, which returns Object because b is implemented raw. The
   * implementation is fetched before the module call, so a failure in the provider ends the call
   * before the module is reached.
   */
  public IImageToByteArray getImageToByteArray() {
    return provideImageToByteArray(module, provider.get());
  }

  public static ImageToByteArrayFactory create(ComponentModule module, Provider<ImageToByteArrayImpl> provider) {  
    return new ImageToByteArrayFactory(module, provider);
  }

  public static IImageToByteArray provideImageToByteArray(ComponentModule module, ImageToByteArrayImpl converter) {
    return d.R(module.imageToByteArray(converter));
  }
}
