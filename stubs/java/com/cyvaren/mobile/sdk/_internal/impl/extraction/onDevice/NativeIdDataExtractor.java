// Stand-in for the SDK's native ID data extractor: the project-driven field extractor its module hands on.
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdDataExtractor;

public class NativeIdDataExtractor extends IdDataExtractor {
}
