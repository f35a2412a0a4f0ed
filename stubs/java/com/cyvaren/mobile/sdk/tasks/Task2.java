// Stand-in for the SDK's task type (not available here): hands on to the bolts task library.
package com.cyvaren.mobile.sdk.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import bolts.Task;

public class Task2<T> {
    public static final Executor UI_THREAD_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private final Task<T> task;

    Task2(Task<T> task) {
        this.task = task;
    }

    public static <T> Task2<T>.TaskCompletionSource create() {
        bolts.TaskCompletionSource<T> source = new bolts.TaskCompletionSource<>();
        return new Task2<T>(source.getTask()).new TaskCompletionSource(source);
    }

    public static <T> Task2<T> forResult(T value) {
        return new Task2<>(Task.forResult(value));
    }

    public static <T> Task2<T> forError(Exception error) {
        return new Task2<>(Task.<T>forError(error));
    }

    /** Runs the callable at once on the calling thread. */
    public static <T> Task2<T> call(Callable<T> callable) {
        return new Task2<>(Task.call(callable));
    }

    public static <T> Task2<T> callInBackground(Callable<T> callable) {
        return new Task2<>(Task.callInBackground(callable));
    }

    public static Task2<Void> delay(long millis) {
        return new Task2<>(Task.delay(millis));
    }

    public static Task2<Void> whenAll(Collection<? extends Task2<?>> tasks) {
        List<Task<?>> inner = new ArrayList<>();
        for (Task2<?> each : tasks) {
            inner.add(each.task);
        }
        return new Task2<>(Task.whenAll(inner));
    }

    public boolean isCancelled() {
        return task.isCancelled();
    }

    public boolean isFaulted() {
        return task.isFaulted();
    }

    public T getResult() {
        return task.getResult();
    }

    public Exception getError() {
        return task.getError();
    }

    public void waitForCompletion() throws InterruptedException {
        task.waitForCompletion();
    }

    public <R> Task2<R> continueWith(final Continuation<T, R> continuation) {
        return new Task2<>(task.continueWith(done -> continuation.then(new Task2<>(done))));
    }

    public <R> Task2<R> continueWith(final Continuation<T, R> continuation, Executor executor) {
        return new Task2<>(task.continueWith(done -> continuation.then(new Task2<>(done)), executor));
    }

    public <R> Task2<R> continueWithTask(final Continuation<T, Task2<R>> continuation) {
        return new Task2<>(task.continueWithTask(done -> unwrap(continuation.then(new Task2<>(done)))));
    }

    /** Runs the continuation only on success; an error or a cancel is passed on as it is. */
    public <R> Task2<R> onSuccess(final Continuation<T, R> continuation) {
        return new Task2<>(task.onSuccess(done -> continuation.then(new Task2<>(done))));
    }

    public <R> Task2<R> onSuccessTask(final Continuation<T, Task2<R>> continuation) {
        return new Task2<>(task.onSuccessTask(done -> unwrap(continuation.then(new Task2<>(done)))));
    }

    private static <R> Task<R> unwrap(Task2<R> next) {
        return next == null ? null : next.task;
    }

    public class TaskCompletionSource {
        private final bolts.TaskCompletionSource<T> source;

        TaskCompletionSource(bolts.TaskCompletionSource<T> source) {
            this.source = source;
        }

        public Task2<T> getTask() {
            return Task2.this;
        }

        public boolean trySetResult(T value) {
            return source.trySetResult(value);
        }

        public boolean trySetError(Exception error) {
            return source.trySetError(error);
        }

        public boolean trySetCancelled() {
            return source.trySetCancelled();
        }
    }
}
