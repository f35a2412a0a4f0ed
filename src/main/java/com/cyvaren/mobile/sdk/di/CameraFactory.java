/*
 * Supplies a Camera on demand: a CameraImpl is taken from the provider and handed to the module's
 * camera method, and the result goes through d.R before it is returned.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.camera.Camera;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraImpl;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class CameraFactory implements b {
  private final ComponentModule module;
  private final Provider<CameraImpl> provider;

  public CameraFactory(ComponentModule module, Provider<CameraImpl> provider) {  
    this.module = module;
    this.provider = provider;
  }

  /**
   * Returns Object because b is implemented raw, and getCamera gives the typed result. Nothing is
   * cached, so every call asks the provider again.
   */
  @Override
  public Object get() {  
    return getCamera();
  }

  public Camera getCamera() {
    return provideCamera(module, provider.get());
  }

  public static CameraFactory create(ComponentModule module, Provider<CameraImpl> provider) {  
    return new CameraFactory(module, provider);
  }

  public static Camera provideCamera(ComponentModule module, CameraImpl camera) {
    return d.R(module.camera(camera));
  }
}
