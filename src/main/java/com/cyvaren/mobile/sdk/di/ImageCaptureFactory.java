/*
 * Yields an ImageCapture by taking an ImageCaptureView from its Provider and letting the
 * ComponentModule build the capture object around it. get() and getImageCapture() both end in the
 * static provideImageCapture, which passes the module's result through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.mobile.sdk._internal.camera.ImageCapture;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class ImageCaptureFactory implements Factory {
  private final ComponentModule module;

  private final Provider<ImageCaptureView> imageCaptureViewProvider;

  @Override
  public Object get() {
    return getImageCapture();
  }

  public ImageCaptureFactory(ComponentModule module, Provider<ImageCaptureView> imageCaptureViewProvider) {
    this.module = module;
    this.imageCaptureViewProvider = imageCaptureViewProvider;
  }

  public ImageCapture getImageCapture() {
    // The view is fetched on each call, so whether two captures share a view depends only on how
    // the Provider is bound.
    return provideImageCapture(module, imageCaptureViewProvider.get());
  }

  public static ImageCaptureFactory create(ComponentModule module, Provider<ImageCaptureView> imageCaptureViewProvider) {
    return new ImageCaptureFactory(module, imageCaptureViewProvider);
  }

  public static ImageCapture provideImageCapture(ComponentModule instance, ImageCaptureView imageCaptureView) {
    return Preconditions.checkNotNull(instance.imageCapture(imageCaptureView));
  }
}
