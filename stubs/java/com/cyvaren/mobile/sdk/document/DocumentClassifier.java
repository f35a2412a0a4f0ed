// Stand-in for the SDK's DocumentClassifier, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.document;

public interface DocumentClassifier {
}
