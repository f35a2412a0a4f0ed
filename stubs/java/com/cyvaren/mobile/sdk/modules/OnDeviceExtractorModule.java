// Stand-in for the SDK's OnDeviceExtractorModule, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.modules;

public class OnDeviceExtractorModule {
}
