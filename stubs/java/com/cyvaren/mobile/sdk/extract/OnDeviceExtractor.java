// Stand-in for the SDK's on-device ID extractor: keeps the context component it is built from.
package com.cyvaren.mobile.sdk.extract;

import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ContextComponent;

public class OnDeviceExtractor {
    public final ContextComponent component;

    public OnDeviceExtractor(ContextComponent component) {
        this.component = component;
    }
}
