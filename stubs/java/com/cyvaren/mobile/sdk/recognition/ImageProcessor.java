// Stand-in for the SDK's ImageProcessor, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.recognition;

public interface ImageProcessor {
}
