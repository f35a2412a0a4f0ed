// Stand-in for the SDK's ID extraction part ScanStep (not available here): holds what it is built from.
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;

public class ScanStep {
    public interface Host {
    }

    private final Host host;
    private final IdExtractionContext context;

    public ScanStep(Host host, IdExtractionContext context) {
        this.host = host;
        this.context = context;
    }
}
