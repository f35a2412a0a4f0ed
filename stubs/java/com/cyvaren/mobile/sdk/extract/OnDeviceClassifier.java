// Stand-in for the SDK's on-device ID classifier: keeps the context component it is built from.
package com.cyvaren.mobile.sdk.extract;

import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ContextComponent;

public class OnDeviceClassifier {
    public final ContextComponent component;

    public OnDeviceClassifier(ContextComponent component) {
        this.component = component;
    }
}
