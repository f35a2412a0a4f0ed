/*
 * Creates RttiExceptionResponseDeserializer objects with their no-argument constructor. The
 * factory holds no fields, so create() returns one shared instance.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.cd.Factory;

public final class PassportCaptureModule_RttiExceptionResponseDeserializer_Factory implements Factory<PassportCaptureModule.RttiExceptionResponseDeserializer> {
  @Override
  public PassportCaptureModule.RttiExceptionResponseDeserializer get() {
    // Each get() builds a new deserializer and does not reuse an earlier one.
    return newInstance();
  }

  public static PassportCaptureModule_RttiExceptionResponseDeserializer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PassportCaptureModule.RttiExceptionResponseDeserializer newInstance() {
    return new PassportCaptureModule.RttiExceptionResponseDeserializer();
  }

  /**
   * INSTANCE is created lazily the first time create() touches this holder class. JVM
   * class-initialisation rules guarantee that it is created only once.
   */
  private static final class InstanceHolder {
    private static final PassportCaptureModule_RttiExceptionResponseDeserializer_Factory INSTANCE = new PassportCaptureModule_RttiExceptionResponseDeserializer_Factory();
  }
}
