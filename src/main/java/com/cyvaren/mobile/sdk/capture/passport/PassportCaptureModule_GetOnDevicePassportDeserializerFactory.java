/*
 * Supplies IPassportDeserializer for the on-device path by passing an OnDevicePassportDeserializer
 * from its provider to PassportCaptureModule.provideOnDevicePassportDeserializer. The result goes
 * through Preconditions.R.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.cd.Factory;
import com.cyvaren.mobile.sdk.cd.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetOnDevicePassportDeserializerFactory implements Factory<IPassportDeserializer> {
  private final PassportCaptureModule module;

  private final Provider<PassportCaptureModule.OnDevicePassportDeserializer> deserializerProvider;

  public PassportCaptureModule_GetOnDevicePassportDeserializerFactory(
      PassportCaptureModule module,
      Provider<PassportCaptureModule.OnDevicePassportDeserializer> deserializerProvider) {
    this.module = module;
    this.deserializerProvider = deserializerProvider;
  }

  @Override
  public IPassportDeserializer get() {
    // The provider is asked on every get(), so this class keeps no deserializer between calls.
    return getOnDevicePassportDeserializer(module, deserializerProvider.get());
  }

  public static PassportCaptureModule_GetOnDevicePassportDeserializerFactory create(
      PassportCaptureModule module,
      Provider<PassportCaptureModule.OnDevicePassportDeserializer> deserializerProvider) {
    return new PassportCaptureModule_GetOnDevicePassportDeserializerFactory(module, deserializerProvider);
  }

  /**
   * The argument is accepted as Object and cast to OnDevicePassportDeserializer. Any other type
   * fails with ClassCastException at the cast, before the module is called.
   */
  public static IPassportDeserializer getOnDevicePassportDeserializer(PassportCaptureModule instance,
      Object deserializer) {
    return Preconditions.R(instance.provideOnDevicePassportDeserializer(
        (PassportCaptureModule.OnDevicePassportDeserializer) deserializer));
  }
}
