// Stand-in for the SDK's ProcessingConfig, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.processing;

public class ProcessingConfig {
}
