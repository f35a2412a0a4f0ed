// Stand-in for the SDK's ProcessorConfig, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.processing;

public class ProcessorConfig {
}
