// Stand-in for the SDK's ID extraction part SecondaryResult (not available here): holds what it is built from.
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;

public class SecondaryResult {
    private final IdExtractionContext context;

    public SecondaryResult(IdExtractionContext context) {
        this.context = context;
    }
}
