/*
 * Exposes the KTA URI string from a CheckCaptureModule as an injectable value; get() asks the
 * module again on every call, so nothing is cached here.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.injection.internal.Factory;
import com.cyvaren.mobile.sdk.injection.internal.Preconditions;

public final class CheckCaptureModule_GetUriKtaFactory implements Factory<String> {

    private final CheckCaptureModule module;

    public CheckCaptureModule_GetUriKtaFactory(CheckCaptureModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return getUriKta(module);
    }

    public static CheckCaptureModule_GetUriKtaFactory create(CheckCaptureModule module) {
        return new CheckCaptureModule_GetUriKtaFactory(module);
    }

    public static String getUriKta(CheckCaptureModule instance) {
        // The module's result passes through Preconditions.checkNotNull before it is returned to
        // the caller.
        return Preconditions.checkNotNull(instance.getUriKta());
    }

}
