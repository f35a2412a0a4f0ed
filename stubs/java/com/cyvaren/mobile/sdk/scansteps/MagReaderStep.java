// Stand-in for the SDK's MagReaderStep, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.scansteps;

public class MagReaderStep {
}
