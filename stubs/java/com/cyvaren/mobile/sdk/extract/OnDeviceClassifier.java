// Stand-in for the SDK's on-device document classifier type (not available here): keeps the component it is built from.
package com.cyvaren.mobile.sdk.extract;

import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ContextComponent;

public class OnDeviceClassifier {
    private final ContextComponent component;

    public OnDeviceClassifier(ContextComponent component) {
        this.component = component;
    }
}
