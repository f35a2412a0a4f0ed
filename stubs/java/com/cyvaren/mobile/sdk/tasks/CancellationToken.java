// Stand-in for the SDK's cancellation token (not available here): set once, read by every step of a run.
package com.cyvaren.mobile.sdk.tasks;

public class CancellationToken {
    private volatile boolean cancellationRequested;

    public boolean isCancellationRequested() {
        return cancellationRequested;
    }

    public void cancel() {
        cancellationRequested = true;
    }
}
