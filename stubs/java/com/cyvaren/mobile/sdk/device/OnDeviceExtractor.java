// Stand-in for the SDK's OnDeviceExtractor, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.device;

public class OnDeviceExtractor {
}
