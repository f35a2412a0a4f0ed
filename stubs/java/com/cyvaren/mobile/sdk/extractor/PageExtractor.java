// Stand-in for the SDK's PageExtractor, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.extractor;

public class PageExtractor {
}
