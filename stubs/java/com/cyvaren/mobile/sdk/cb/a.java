// Stand-in for the SDK's process-queue message constants (not available here).
package com.cyvaren.mobile.sdk.cb;

public class a {
    public static final String bQI = "A queue item must not be null";
}
