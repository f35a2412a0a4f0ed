// Stand-in for the SDK's reader of the KTA server's check answer, through the JSON helper its injector sets.
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;

public class KtaJsonCheck implements ICheckDeserializer {
    IJsonExactionHelper jsonExactionHelper;

    @Override
    public CheckExtractorResponse deserialize(String response) {
        return new CheckExtractorResponse(jsonExactionHelper.fields(response));
    }
}
