/*
 * Supplies an IExceptionResponseDeserializer for the on-device path by calling
 * PassportCaptureModule.getOnDeviceExceptionResponseDeserializer. That method takes no arguments,
 * so this factory keeps only the module and needs no provider.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk.cd.Factory;
import com.cyvaren.mobile.sdk.cd.Preconditions;

public final class PassportCaptureModule_GetOnDeviceExceptionResponseDeserializerFactory implements Factory<IExceptionResponseDeserializer> {
  private final PassportCaptureModule module;

  public PassportCaptureModule_GetOnDeviceExceptionResponseDeserializerFactory(
      PassportCaptureModule module) {
    this.module = module;
  }

  @Override
  public IExceptionResponseDeserializer get() {
    // The module method runs again on every get(), and its result goes through Preconditions.R.
    return getOnDeviceExceptionResponseDeserializer(module);
  }

  public static PassportCaptureModule_GetOnDeviceExceptionResponseDeserializerFactory create(
      PassportCaptureModule module) {
    return new PassportCaptureModule_GetOnDeviceExceptionResponseDeserializerFactory(module);
  }

  /**
   * Nothing here is cached, so any reuse of an instance must come from the module.
   */
  public static IExceptionResponseDeserializer getOnDeviceExceptionResponseDeserializer(
      PassportCaptureModule instance) {
    return Preconditions.R(instance.getOnDeviceExceptionResponseDeserializer());
  }
}
