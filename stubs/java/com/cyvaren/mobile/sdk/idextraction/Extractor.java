// Stand-in for the SDK's ID extraction part Extractor (not available here): holds what it is built from.
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;

public class Extractor {
    private final IdExtractionContext context;

    public Extractor(IdExtractionContext context) {
        this.context = context;
    }
}
