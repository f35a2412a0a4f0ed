/*
 * Binds an ImageProcessor by handing an ImageProcessorModule and an ImageProcessor to
 * ExtractionModule.provideImageProcessor. getImageProcessor() fetches both from their Providers,
 * the module first because Java evaluates arguments left to right. The static
 * provideImageProcessor() then calls the module and routes the result through Checks.notNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.imaging.ImageProcessor;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;
import com.cyvaren.mobile.sdk.modules.ImageProcessorModule;

import javax.inject.Provider;

public final class ExtractionModule_ProvideImageProcessorFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<ImageProcessorModule> imageProcessorModuleProvider;

  /**
   * Provider for the ImageProcessor the module takes as input. The value bound is whatever the
   * module returns.
   */
  private final Provider<ImageProcessor> imageProcessorProvider;

  public ExtractionModule_ProvideImageProcessorFactory(ExtractionModule module, Provider<ImageProcessorModule> imageProcessorModuleProvider, Provider<ImageProcessor> imageProcessorProvider) {
    this.module = module;
    this.imageProcessorModuleProvider = imageProcessorModuleProvider;
    this.imageProcessorProvider = imageProcessorProvider;
  }

  @Override
  public Object get() {
    return getImageProcessor();
  }

  public ImageProcessor getImageProcessor() {
    // Nothing is stored between calls, so every lookup of this binding repeats both fetches.
    return provideImageProcessor(module, imageProcessorModuleProvider.get(), imageProcessorProvider.get());
  }

  public static ExtractionModule_ProvideImageProcessorFactory create(ExtractionModule module, Provider<ImageProcessorModule> imageProcessorModuleProvider, Provider<ImageProcessor> imageProcessorProvider) {
    return new ExtractionModule_ProvideImageProcessorFactory(module, imageProcessorModuleProvider, imageProcessorProvider);
  }

  public static ImageProcessor provideImageProcessor(ExtractionModule module, ImageProcessorModule imageProcessorModule, ImageProcessor imageProcessor) {
    return Checks.notNull(module.provideImageProcessor(imageProcessorModule, imageProcessor));
  }
}
