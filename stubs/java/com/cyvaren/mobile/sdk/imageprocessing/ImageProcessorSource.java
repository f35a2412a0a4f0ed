// Stand-in for the SDK's ImageProcessorSource, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.imageprocessing;

import com.cyvaren.mobile.sdk.capture.processing.IImageProcessor;

public class ImageProcessorSource implements IImageProcessor {
}
