// Stand-in for the SDK's LineExtractor, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.extractor;

public class LineExtractor {
}
