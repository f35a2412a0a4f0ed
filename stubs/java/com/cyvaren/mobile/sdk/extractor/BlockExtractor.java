// Stand-in for the SDK's BlockExtractor, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.extractor;

public class BlockExtractor {
}
