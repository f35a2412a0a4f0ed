// Stand-in for the SDK's ID extraction part Frame (not available here): holds what it is built from.
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;

public class Frame {
    private final IdExtractionContext context;

    public Frame(IdExtractionContext context) {
        this.context = context;
    }
}
