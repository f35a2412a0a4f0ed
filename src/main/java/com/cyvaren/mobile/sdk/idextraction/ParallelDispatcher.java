package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.tasks.CancellationToken;
import com.cyvaren.mobile.sdk.pipeline.TaskRunner;

/**
 * Runs both runners on their own threads with the same request and token, so both must tolerate
 * being called concurrently.
 */
public class ParallelDispatcher implements TaskRunner {
    private final TaskRunner first;
    private final TaskRunner second;

    public ParallelDispatcher(TaskRunner one, TaskRunner two) {
        this.first = one;
        this.second = two;
    }

    @Override
    public void dispatch(final Object req, final CancellationToken token) {
        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() { first.dispatch(req, token); }
        });
        Thread t2 = new Thread(new Runnable() {
            @Override
            public void run() { second.dispatch(req, token); }
        });

        t1.start();
        t2.start();

        // Returns once both threads finish. An interrupt while joining ends the wait early, leaves
        // the threads running and restores the interrupt flag for the caller.
        try {
            t1.join();
            t2.join();
        }
        catch (InterruptedException ie) {
            ie.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }
}
