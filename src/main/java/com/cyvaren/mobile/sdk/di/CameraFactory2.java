/*
 * Produces a Camera by fetching a CameraController from its Provider and letting the
 * ComponentModule wrap it. get() and getCamera() both reach the static provideCamera, which passes
 * the module's result through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.camera.Camera;
import com.cyvaren.mobile.sdk._internal.camera.CameraController;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class CameraFactory2 implements Factory {
  private final ComponentModule module;

  private final Provider<CameraController> cameraProvider;

  @Override
  public Object get() {
    return getCamera();
  }

  public CameraFactory2(ComponentModule module, Provider<CameraController> cameraProvider) {
    this.module = module;
    this.cameraProvider = cameraProvider;
  }

  public Camera getCamera() {
    // Asks the Provider for a fresh controller on every call; no Camera is kept between calls.
    return provideCamera(module, cameraProvider.get());
  }

  public static CameraFactory2 create(ComponentModule module, Provider<CameraController> cameraProvider) {
    return new CameraFactory2(module, cameraProvider);
  }

  public static Camera provideCamera(ComponentModule instance, CameraController camera) {
    return Preconditions.checkNotNull(instance.camera(camera));
  }
}
