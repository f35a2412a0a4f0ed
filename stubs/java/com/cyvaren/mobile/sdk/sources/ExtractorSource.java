// Stand-in for the SDK's extractor source type (not available here).
package com.cyvaren.mobile.sdk.sources;

public interface ExtractorSource {
}
