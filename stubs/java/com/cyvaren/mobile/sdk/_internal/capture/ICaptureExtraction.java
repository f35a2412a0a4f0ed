// Stand-in for the SDK's ICaptureExtraction, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.capture;

public interface ICaptureExtraction {
}
