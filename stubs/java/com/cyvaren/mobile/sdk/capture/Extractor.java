// Stand-in for the SDK's base of the capture extractors: hands an extraction's answer to the screen it
// was set on.
package com.cyvaren.mobile.sdk.capture;

public abstract class Extractor<R> {
    ExtractActivity<R> host;

    protected void deliver(R response, Exception error) {
        if (host != null) {
            host.onExtracted(response, error);
        }
    }
}
