// Stand-in for the SDK's ProcessorSettings, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.processing;

public class ProcessorSettings {
}
