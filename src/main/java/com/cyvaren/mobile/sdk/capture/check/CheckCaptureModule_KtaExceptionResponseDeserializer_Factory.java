/*
 * create() always returns one shared factory, yet each get() or newInstance() call builds a new
 * KtaExceptionResponseDeserializer, which takes no dependencies.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.injection.internal.Factory;

public final class CheckCaptureModule_KtaExceptionResponseDeserializer_Factory implements Factory<CheckCaptureModule.KtaExceptionResponseDeserializer> {
    @Override
    public CheckCaptureModule.KtaExceptionResponseDeserializer get() {
        return newInstance();
    }

    public static CheckCaptureModule_KtaExceptionResponseDeserializer_Factory create() {
        return SingletonHolder.INSTANCE;
    }

    public static CheckCaptureModule.KtaExceptionResponseDeserializer newInstance() {
        return new CheckCaptureModule.KtaExceptionResponseDeserializer();
    }

    /**
     * Holder idiom: INSTANCE is created on the first create() call, relying on the JVM's one-time,
     * thread-safe class initialization.
     */
    private static final class SingletonHolder {
        private static final CheckCaptureModule_KtaExceptionResponseDeserializer_Factory INSTANCE = new CheckCaptureModule_KtaExceptionResponseDeserializer_Factory();
    }

}
