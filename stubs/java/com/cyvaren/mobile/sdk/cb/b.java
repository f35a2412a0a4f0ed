// Stand-in for the SDK's process-queue exception (not available here).
package com.cyvaren.mobile.sdk.cb;

public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
