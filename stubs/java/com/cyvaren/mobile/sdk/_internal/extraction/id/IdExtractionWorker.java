// Stand-in for the SDK's IdExtractionWorker, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.extraction.id;

public interface IdExtractionWorker {
}
