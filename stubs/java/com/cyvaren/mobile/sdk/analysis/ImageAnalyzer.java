// Stand-in for the SDK's ImageAnalyzer, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.analysis;

public class ImageAnalyzer {
}
