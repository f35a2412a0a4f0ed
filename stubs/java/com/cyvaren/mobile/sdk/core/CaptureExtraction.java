// Stand-in for the SDK's CaptureExtraction, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.core;

import com.cyvaren.mobile.sdk._internal.capture.ICaptureExtraction;

public class CaptureExtraction implements ICaptureExtraction {
}
