// Stand-in for the SDK's project download error (not available here).
package com.cyvaren.mobile.sdk.extract.id;

public class ProjectProviderException extends RuntimeException {
    public ProjectProviderException(String message) {
        super(message);
    }

    public ProjectProviderException(Throwable cause) {
        super(cause);
    }
}
