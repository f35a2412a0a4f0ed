// Stand-in for the SDK's ExtractionConfig, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.config;

public class ExtractionConfig {
}
