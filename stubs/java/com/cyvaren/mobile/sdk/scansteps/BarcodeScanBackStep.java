// Stand-in for the SDK's BarcodeScanBackStep, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.scansteps;

public class BarcodeScanBackStep {
}
