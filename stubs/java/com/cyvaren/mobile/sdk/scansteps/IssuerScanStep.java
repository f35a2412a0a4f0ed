// Stand-in for the SDK's IssuerScanStep, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.scansteps;

public class IssuerScanStep {
}
