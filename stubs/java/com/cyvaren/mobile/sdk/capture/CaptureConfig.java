// Stand-in for the SDK's CaptureConfig, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.capture;

public class CaptureConfig {
}
