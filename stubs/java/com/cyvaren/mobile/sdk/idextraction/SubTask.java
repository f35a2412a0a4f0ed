// Stand-in for the SDK's ID extraction part SubTask (not available here): holds what it is built from.
package com.cyvaren.mobile.sdk.idextraction;

public class SubTask {
    public interface Host {
    }

    private final Host host;

    public SubTask(Host host) {
        this.host = host;
    }
}
