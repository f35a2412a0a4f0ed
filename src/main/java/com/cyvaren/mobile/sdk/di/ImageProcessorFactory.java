/*
 * Supplies an IImageProcessor built from an ImageProcessorSource: the provider yields the source,
 * the module's imageProcessor method builds the processor from it, and d.R receives the result.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.capture.processing.IImageProcessor;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;
import com.cyvaren.mobile.sdk.imageprocessing.ImageProcessorSource;

import javax.inject.Provider;

public final class ImageProcessorFactory implements b {
  private final ComponentModule module;
  private final Provider<ImageProcessorSource> provider;

  public ImageProcessorFactory(ComponentModule module, Provider<ImageProcessorSource> provider) {  
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Object get() {  
    return getImageProcessor();
  }

  public IImageProcessor getImageProcessor() {
    return provideImageProcessor(module, provider.get());
  }

  public static ImageProcessorFactory create(ComponentModule module, Provider<ImageProcessorSource> provider) {  
    return new ImageProcessorFactory(module, provider);
  }

  /**
   * The input is a source object, not an implementation class. The static form lets other code run
   * the same module call and d.R step on a source it already holds.
   */
  public static IImageProcessor provideImageProcessor(ComponentModule module, ImageProcessorSource source) {
    return d.R(module.imageProcessor(source));
  }
}
