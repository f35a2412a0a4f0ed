/*
 * create() always returns one shared factory, while each get() or newInstance() call builds a
 * fresh RttiExceptionResponseDeserializer that needs no dependencies.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.injection.internal.Factory;

public final class CheckCaptureModule_RttiExceptionResponseDeserializer_Factory implements Factory<CheckCaptureModule.RttiExceptionResponseDeserializer> {
    @Override
    public CheckCaptureModule.RttiExceptionResponseDeserializer get() {
        return newInstance();
    }

    public static CheckCaptureModule_RttiExceptionResponseDeserializer_Factory create() {
        return SingletonHolder.INSTANCE;
    }

    public static CheckCaptureModule.RttiExceptionResponseDeserializer newInstance() {
        return new CheckCaptureModule.RttiExceptionResponseDeserializer();
    }

    /**
     * Holder idiom: INSTANCE is built only when create() first touches this class, using the JVM's
     * one-time, thread-safe class initialization.
     */
    private static final class SingletonHolder {
        private static final CheckCaptureModule_RttiExceptionResponseDeserializer_Factory INSTANCE = new CheckCaptureModule_RttiExceptionResponseDeserializer_Factory();
    }

}
