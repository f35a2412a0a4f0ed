/*
 * Creates a new BillCaptureModule.RttiExceptionResponseDeserializer on every get call, with no
 * dependencies. The factory holds no state, so create returns one shared instance kept in a nested
 * holder class; the JVM initialises that class the first time create reads it.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.provision.Factory;

public final class BillCaptureModule_RttiExceptionResponseDeserializer_Factory implements Factory<BillCaptureModule.RttiExceptionResponseDeserializer> {
  @Override
  public BillCaptureModule.RttiExceptionResponseDeserializer get() {
    return newInstance();
  }

  public static BillCaptureModule_RttiExceptionResponseDeserializer_Factory create() {
    return RttiExceptionResponseDeserializerFactoryHolder.INSTANCE;
  }

  public static BillCaptureModule.RttiExceptionResponseDeserializer newInstance() {
    return new BillCaptureModule.RttiExceptionResponseDeserializer();
  }

  private static final class RttiExceptionResponseDeserializerFactoryHolder {
    private static final BillCaptureModule_RttiExceptionResponseDeserializer_Factory INSTANCE = new BillCaptureModule_RttiExceptionResponseDeserializer_Factory();
  }
}
