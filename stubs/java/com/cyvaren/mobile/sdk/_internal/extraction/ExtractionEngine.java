// Stand-in for the SDK's ExtractionEngine, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.extraction;

public class ExtractionEngine {
}
