// Stand-in for the SDK's on-device extraction server: extracts through the ID extractor its injector sets.
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;

public class OnDeviceExtractionServer implements IExtractionServer {
    IIdExtractor idExtractor;
}
