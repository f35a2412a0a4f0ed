// Stand-in for the SDK's on-device ID field extractor type (not available here): keeps the component it is built from.
package com.cyvaren.mobile.sdk.extract;

import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ContextComponent;

public class OnDeviceExtractor {
    private final ContextComponent component;

    public OnDeviceExtractor(ContextComponent component) {
        this.component = component;
    }
}
