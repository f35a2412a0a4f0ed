// Stand-in for the SDK's RegionExtractor, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.extractor;

public class RegionExtractor {
}
