// Stand-in for the SDK's task type (not available here): hands on to the bolts task library.
package com.cyvaren.mobile.sdk.by;

import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

public class j<T> {
    private final Task<T> task;

    j(Task<T> task) {
        this.task = task;
    }

    /** A task that runs the callable in the background. */
    public static <T> j<T> b(Callable<T> callable) {
        return new j<T>(Task.callInBackground(callable));
    }

    /** A task already completed with the value. */
    public static <T> j<T> N(T value) {
        return new j<T>(Task.forResult(value));
    }

    /** A task that runs the continuation once this one has completed. */
    public <R> j<R> c(final h<T, R> continuation) {
        return new j<R>(task.continueWith(new Continuation<T, R>() {
            @Override
            public R then(Task<T> done) throws Exception {
                return continuation.then(new j<T>(done));
            }
        }));
    }

    public T getResult() {
        return task.getResult();
    }

    public Exception getError() {
        return task.getError();
    }

    public boolean isFaulted() {
        return task.isFaulted();
    }

    public void waitForCompletion() throws InterruptedException {
        task.waitForCompletion();
    }
}
