// Stand-in for the SDK's check extractor: sends the cheque's sides to the RTTI server, or to the KTA
// server where the extraction parameters ask for it, and hands on what the server's answer reads as.
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk.capture.Extractor;
import com.google.gson.JsonParser;

public class CheckExtractor extends Extractor<CheckExtractorResponse> {
    String rttiExtractionServerUrl;
    ICheckExtractionServer rttiExtractionServer;
    ICheckDeserializer rttiCheckDeserializer;
    IExceptionResponseDeserializer rttiExceptionResponseDeserializer;
    String ktaExtractionServerUrl;
    ICheckExtractionServer ktaExtractionServer;
    ICheckDeserializer ktaCheckDeserializer;
    IExceptionResponseDeserializer ktaExceptionResponseDeserializer;
    private CheckParameters parameters;

    public void setParameters(CheckParameters parameters) {
        this.parameters = parameters;
    }

    public void extract(Image... sides) {
        boolean kta = parameters != null && parameters.extractionParameters != null && parameters.extractionParameters.useKta;
        String answer = kta ? ktaExtractionServer.extract(ktaExtractionServerUrl, sides)
                : rttiExtractionServer.extract(rttiExtractionServerUrl, sides);
        if (JsonParser.parseString(answer).getAsJsonObject().has("error")) {
            deliver(null, (kta ? ktaExceptionResponseDeserializer : rttiExceptionResponseDeserializer).deserialize(answer));
        } else {
            deliver((kta ? ktaCheckDeserializer : rttiCheckDeserializer).deserialize(answer), null);
        }
    }
}
