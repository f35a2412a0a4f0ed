// Stand-in for the SDK's bill extractor: the RTTI and KTA servers, their addresses and the readers of
// their answers.
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;

public class BillExtractor {
    String rttiExtractionServerUrl;
    IExtractionServer rttiExtractionServer;
    IBillDeserializer rttiDeserializer;
    IExceptionResponseDeserializer rttiExceptionResponseDeserializer;
    String ktaExtractionServerUrl;
    IExtractionServer ktaExtractionServer;
    IBillDeserializer ktaDeserializer;
    IExceptionResponseDeserializer ktaExceptionResponseDeserializer;
}
