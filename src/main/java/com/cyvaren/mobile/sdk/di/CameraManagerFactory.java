/*
 * Supplies a CameraManager: get and getCameraManager fetch a CameraManagerImpl from the provider,
 * the module's cameraManager method turns it into the returned value, and that value passes
 * through d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.camera.CameraManager;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraManagerImpl;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class CameraManagerFactory implements b {
  private final ComponentModule module;
  private final Provider<CameraManagerImpl> provider;

  public CameraManagerFactory(ComponentModule module, Provider<CameraManagerImpl> provider) {  
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Object get() {  
    return getCameraManager();
  }

  public CameraManager getCameraManager() {
    // provider.get() runs before the module is called, so an exception from the provider ends the
    // call before cameraManager is reached. No instance is kept between calls.
    return provideCameraManager(module, provider.get());
  }

  public static CameraManagerFactory create(ComponentModule module, Provider<CameraManagerImpl> provider) {  
    return new CameraManagerFactory(module, provider);
  }

  public static CameraManager provideCameraManager(ComponentModule module, CameraManagerImpl cameraManager) {
    return d.R(module.cameraManager(cameraManager));
  }
}
