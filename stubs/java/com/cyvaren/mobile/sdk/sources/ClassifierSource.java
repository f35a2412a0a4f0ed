// Stand-in for the SDK's classifier source type (not available here).
package com.cyvaren.mobile.sdk.sources;

public interface ClassifierSource {
}
