// Stand-in for the SDK's Classifier, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.results;

public interface Classifier {
}
