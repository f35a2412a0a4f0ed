/*
 * Supplies a CameraSession that the module builds from a ComponentModule.SdkModuleBuilder rather
 * than from an implementation class; the value from module.cameraSession passes through d.R and is
 * returned.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.camera.CameraSession;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class CameraSessionFactory implements b {
  private final ComponentModule module;
  /**
   * Supplies the builder that getCameraSession passes to the module. It is asked again on every
   * call, because no session is stored here.
   */
  private final Provider<ComponentModule.SdkModuleBuilder> provider;

  public CameraSessionFactory(ComponentModule module, Provider<ComponentModule.SdkModuleBuilder> provider) {  
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Object get() {  
    return getCameraSession();
  }

  public CameraSession getCameraSession() {
    return provideCameraSession(module, provider.get());
  }

  public static CameraSessionFactory create(ComponentModule module, Provider<ComponentModule.SdkModuleBuilder> provider) {  
    return new CameraSessionFactory(module, provider);
  }

  public static CameraSession provideCameraSession(ComponentModule module, ComponentModule.SdkModuleBuilder builder) {
    return d.R(module.cameraSession(builder));
  }
}
