// Stand-in for the SDK's OnDeviceIdProcessor, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.registry;

public interface OnDeviceIdProcessor {
}
