// Stand-in for the SDK's IImageProcessor, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.capture.processing;

public interface IImageProcessor {
}
