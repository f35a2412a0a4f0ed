// Stand-in for the SDK's CaptureSession: keeps what its module builds it from.
package com.cyvaren.mobile.sdk._internal.capture;

import com.cyvaren.mobile.sdk.capture.CaptureConfig;

public class CaptureSession {
    public final CaptureConfig config;

    public CaptureSession(CaptureConfig config) {
        this.config = config;
    }
}
