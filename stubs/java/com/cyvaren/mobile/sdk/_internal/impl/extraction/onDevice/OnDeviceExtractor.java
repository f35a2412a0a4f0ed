// Stand-in for the SDK's on-device extractor: keeps the engine and field parser it is built from.
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.ExtractionEngine;
import com.cyvaren.mobile.sdk._internal.extraction.id.FieldParser;

public class OnDeviceExtractor {
    public final ExtractionEngine engine;
    public final FieldParser parser;

    public OnDeviceExtractor(ExtractionEngine engine, FieldParser parser) {
        this.engine = engine;
        this.parser = parser;
    }
}
