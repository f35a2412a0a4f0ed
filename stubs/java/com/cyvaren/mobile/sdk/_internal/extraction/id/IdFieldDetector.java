// Stand-in for the SDK's IdFieldDetector type (not available here).
package com.cyvaren.mobile.sdk._internal.extraction.id;

public interface IdFieldDetector {
}
