// Stand-in for the SDK's IdExtractionContext type (not available here).
package com.cyvaren.mobile.sdk._internal.extraction.id;

public interface IdExtractionContext {
}
