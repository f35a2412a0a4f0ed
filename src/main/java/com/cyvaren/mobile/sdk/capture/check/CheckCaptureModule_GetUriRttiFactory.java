/*
 * Exposes the RTTI URI string from a CheckCaptureModule as an injectable value; each get() call
 * asks the module afresh, and no value is kept between calls.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.injection.internal.Factory;
import com.cyvaren.mobile.sdk.injection.internal.Preconditions;

public final class CheckCaptureModule_GetUriRttiFactory implements Factory<String> {

    private final CheckCaptureModule module;

    public CheckCaptureModule_GetUriRttiFactory(CheckCaptureModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return getUriRtti(module);
    }

    public static CheckCaptureModule_GetUriRttiFactory create(CheckCaptureModule module) {
        return new CheckCaptureModule_GetUriRttiFactory(module);
    }

    public static String getUriRtti(CheckCaptureModule instance) {
        // The module's result is routed through Preconditions.checkNotNull before being handed
        // back.
        return Preconditions.checkNotNull(instance.getUriRtti());
    }

}
