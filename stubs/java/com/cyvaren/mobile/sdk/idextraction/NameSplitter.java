// Stand-in for the SDK's ID extraction part NameSplitter (not available here): holds what it is built from.
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;

public class NameSplitter {
    private final IdExtractionContext context;

    public NameSplitter(IdExtractionContext context) {
        this.context = context;
    }
}
