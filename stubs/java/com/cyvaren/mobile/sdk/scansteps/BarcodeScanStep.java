// Stand-in for the SDK's BarcodeScanStep, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.scansteps;

public class BarcodeScanStep {
}
