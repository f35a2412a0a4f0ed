// Stand-in for the SDK's IdScanStep, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.steps;

public class IdScanStep {
}
