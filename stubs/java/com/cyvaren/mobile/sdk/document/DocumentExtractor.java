// Stand-in for the SDK's DocumentExtractor, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.document;

public interface DocumentExtractor {
}
