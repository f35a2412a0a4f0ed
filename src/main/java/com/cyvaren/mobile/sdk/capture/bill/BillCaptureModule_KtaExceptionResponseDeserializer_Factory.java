/*
 * Creates a new BillCaptureModule.KtaExceptionResponseDeserializer on every get call, with no
 * dependencies. The factory holds no state, so create returns one shared instance kept in a nested
 * holder class; the JVM initialises that class the first time create reads it.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.provision.Factory;

public final class BillCaptureModule_KtaExceptionResponseDeserializer_Factory implements Factory<BillCaptureModule.KtaExceptionResponseDeserializer> {
  @Override
  public BillCaptureModule.KtaExceptionResponseDeserializer get() {
    return newInstance();
  }

  public static BillCaptureModule_KtaExceptionResponseDeserializer_Factory create() {
    return KtaExceptionResponseDeserializerFactoryHolder.INSTANCE;
  }

  public static BillCaptureModule.KtaExceptionResponseDeserializer newInstance() {
    return new BillCaptureModule.KtaExceptionResponseDeserializer();
  }

  private static final class KtaExceptionResponseDeserializerFactoryHolder {
    private static final BillCaptureModule_KtaExceptionResponseDeserializer_Factory INSTANCE = new BillCaptureModule_KtaExceptionResponseDeserializer_Factory();
  }
}
