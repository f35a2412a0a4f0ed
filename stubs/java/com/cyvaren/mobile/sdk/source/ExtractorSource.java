// Stand-in for the SDK's ExtractorSource, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.source;

public interface ExtractorSource {
}
