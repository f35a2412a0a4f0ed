/*
 * Supplies an ImageSource that the module's imageSource method builds from an ImageSourceSpec
 * taken from the provider; the result passes through d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;
import com.cyvaren.mobile.sdk.imagesource.ImageSourceSpec;
import com.cyvaren.mobile.sdk.imaging.ImageSource;

import javax.inject.Provider;

public final class ImageSourceFactory implements b {
  private final ComponentModule module;
  private final Provider<ImageSourceSpec> provider;

  public ImageSourceFactory(ComponentModule module, Provider<ImageSourceSpec> provider) {  
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Object get() {  
    return getImageSource();
  }

  /**
   * Called by the raw get, which returns Object. A spec is requested from the provider on every
   * call and nothing is cached here.
   */
  public ImageSource getImageSource() {
    return provideImageSource(module, provider.get());
  }

  public static ImageSourceFactory create(ComponentModule module, Provider<ImageSourceSpec> provider) {  
    return new ImageSourceFactory(module, provider);
  }

  public static ImageSource provideImageSource(ComponentModule module, ImageSourceSpec spec) {
    return d.R(module.imageSource(spec));
  }
}
