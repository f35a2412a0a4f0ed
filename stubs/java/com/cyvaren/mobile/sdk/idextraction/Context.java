// Stand-in for the SDK's ID extraction part Context (not available here): holds what it is built from.
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;

public class Context {
    private final IdExtractionContext context;

    public Context(IdExtractionContext context) {
        this.context = context;
    }
}
