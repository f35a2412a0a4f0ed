// Stand-in for the SDK's Capture: keeps what its module builds it from.
package com.cyvaren.mobile.sdk._internal.capture;

import com.cyvaren.mobile.sdk.capturing.CaptureSource;

public class Capture {
    public final CaptureSource source;

    public Capture(CaptureSource source) {
        this.source = source;
    }
}
