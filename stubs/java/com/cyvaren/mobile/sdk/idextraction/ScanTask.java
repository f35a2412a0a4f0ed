// Stand-in for the SDK's ID extraction part ScanTask (not available here): holds what it is built from.
package com.cyvaren.mobile.sdk.idextraction;

public class ScanTask {
    public interface Host {
    }

    private final Host host;

    public ScanTask(Host host) {
        this.host = host;
    }
}
