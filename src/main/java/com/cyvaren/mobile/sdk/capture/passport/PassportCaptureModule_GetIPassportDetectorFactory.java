/*
 * Supplies IPassportDetector by passing a concrete PassportDetector from its provider to
 * PassportCaptureModule.getIPassportDetector. The returned value goes through Preconditions.R, so
 * callers depend only on the interface.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.kmc.ken.engines.IPassportDetector;
import com.cyvaren.kmc.ken.engines.PassportDetector;
import com.cyvaren.mobile.sdk.cd.Factory;
import com.cyvaren.mobile.sdk.cd.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetIPassportDetectorFactory implements Factory<IPassportDetector> {
  private final PassportCaptureModule module;

  private final Provider<PassportDetector> detectorProvider;

  public PassportCaptureModule_GetIPassportDetectorFactory(
      PassportCaptureModule module, Provider<PassportDetector> detectorProvider) {
    this.module = module;
    this.detectorProvider = detectorProvider;
  }

  @Override
  public IPassportDetector get() {
    // A new detector lookup is made on each call, and this factory keeps no instance of its own.
    return getIPassportDetector(module, detectorProvider.get());
  }

  public static PassportCaptureModule_GetIPassportDetectorFactory create(
      PassportCaptureModule module, Provider<PassportDetector> detectorProvider) {
    return new PassportCaptureModule_GetIPassportDetectorFactory(module, detectorProvider);
  }

  /**
   * This method accepts the concrete PassportDetector and returns it typed as the
   * IPassportDetector interface.
   */
  public static IPassportDetector getIPassportDetector(PassportCaptureModule instance,
      PassportDetector detector) {
    return Preconditions.R(instance.getIPassportDetector(detector));
  }
}
