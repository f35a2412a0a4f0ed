// Stand-in for the SDK's task type (not available here): a result, an error or a cancel that is set
// once, with continuations run when it is set.
package com.cyvaren.mobile.sdk.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class Task2<T> {
    public static final Executor UI_THREAD_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };
    private static final Executor IMMEDIATE = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private boolean complete;
    private boolean cancelled;
    private T result;
    private Exception error;
    private List<Runnable> continuations = new ArrayList<>();

    public static <T> Task2<T>.TaskCompletionSource create() {
        return new Task2<T>().new TaskCompletionSource();
    }

    public static <T> Task2<T> forResult(T value) {
        Task2<T>.TaskCompletionSource source = create();
        source.trySetResult(value);
        return source.getTask();
    }

    public static <T> Task2<T> forError(Exception error) {
        Task2<T>.TaskCompletionSource source = create();
        source.trySetError(error);
        return source.getTask();
    }

    public static <T> Task2<T> call(Callable<T> callable) {
        Task2<T>.TaskCompletionSource source = create();
        try {
            source.trySetResult(callable.call());
        } catch (CancellationException e) {
            source.trySetCancelled();
        } catch (Exception e) {
            source.trySetError(e);
        }
        return source.getTask();
    }

    public static Task2<Void> delay(final long millis) {
        final Task2<Void>.TaskCompletionSource source = create();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(millis);
                    source.trySetResult(null);
                } catch (InterruptedException e) {
                    source.trySetError(e);
                }
            }
        }).start();
        return source.getTask();
    }

    /**
     * Ends when every task has ended: with the first error if any failed, else cancelled if any
     * was cancelled.
     */
    public static Task2<Void> whenAll(Collection<? extends Task2<?>> tasks) {
        final Task2<Void>.TaskCompletionSource source = create();
        final List<Task2<?>> all = new ArrayList<Task2<?>>(tasks);
        final AtomicInteger left = new AtomicInteger(all.size());
        if (all.isEmpty()) {
            source.trySetResult(null);
        }
        for (Task2<?> task : all) {
            task.whenDone(new Runnable() {
                @Override
                public void run() {
                    if (left.decrementAndGet() > 0) {
                        return;
                    }
                    boolean anyCancelled = false;
                    for (Task2<?> each : all) {
                        if (each.isFaulted()) {
                            source.trySetError(each.getError());
                            return;
                        }
                        anyCancelled |= each.isCancelled();
                    }
                    if (anyCancelled) {
                        source.trySetCancelled();
                    } else {
                        source.trySetResult(null);
                    }
                }
            }, IMMEDIATE);
        }
        return source.getTask();
    }

    public synchronized boolean isCompleted() {
        return complete;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public synchronized boolean isFaulted() {
        return error != null;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getError() {
        return error;
    }

    public synchronized void waitForCompletion() throws InterruptedException {
        while (!complete) {
            wait();
        }
    }

    public <R> Task2<R> continueWith(Continuation<T, R> continuation) {
        return continueWith(continuation, IMMEDIATE);
    }

    public <R> Task2<R> continueWith(final Continuation<T, R> continuation, Executor executor) {
        final Task2<R>.TaskCompletionSource source = create();
        whenDone(new Runnable() {
            @Override
            public void run() {
                try {
                    source.trySetResult(continuation.then(Task2.this));
                } catch (CancellationException e) {
                    source.trySetCancelled();
                } catch (Exception e) {
                    source.trySetError(e);
                }
            }
        }, executor);
        return source.getTask();
    }

    public <R> Task2<R> continueWithTask(final Continuation<T, Task2<R>> continuation) {
        final Task2<R>.TaskCompletionSource source = create();
        whenDone(new Runnable() {
            @Override
            public void run() {
                try {
                    Task2<R> next = continuation.then(Task2.this);
                    if (next == null) {
                        source.trySetResult(null);
                    } else {
                        next.whenDone(new Runnable() {
                            @Override
                            public void run() {
                                source.copyFrom(next);
                            }
                        }, IMMEDIATE);
                    }
                } catch (CancellationException e) {
                    source.trySetCancelled();
                } catch (Exception e) {
                    source.trySetError(e);
                }
            }
        }, IMMEDIATE);
        return source.getTask();
    }

    /** Runs the continuation only on success; an error or a cancel is passed on as it is. */
    public <R> Task2<R> onSuccess(final Continuation<T, R> continuation) {
        return continueWithTask(new Continuation<T, Task2<R>>() {
            @Override
            public Task2<R> then(Task2<T> task) throws Exception {
                return task.passOn() != null ? task.<R>passOn() : forResult(continuation.then(task));
            }
        });
    }

    public <R> Task2<R> onSuccessTask(final Continuation<T, Task2<R>> continuation) {
        return continueWithTask(new Continuation<T, Task2<R>>() {
            @Override
            public Task2<R> then(Task2<T> task) throws Exception {
                return task.passOn() != null ? task.<R>passOn() : continuation.then(task);
            }
        });
    }

    private <R> Task2<R> passOn() {
        if (isFaulted()) {
            return forError(getError());
        }
        if (isCancelled()) {
            Task2<R>.TaskCompletionSource source = create();
            source.trySetCancelled();
            return source.getTask();
        }
        return null;
    }

    private void whenDone(final Runnable runnable, final Executor executor) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                executor.execute(runnable);
            }
        };
        synchronized (this) {
            if (!complete) {
                continuations.add(run);
                return;
            }
        }
        run.run();
    }

    private boolean finish(boolean cancel, T value, Exception failure) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            cancelled = cancel;
            result = value;
            error = failure;
            toRun = continuations;
            continuations = null;
            notifyAll();
        }
        for (Runnable runnable : toRun) {
            runnable.run();
        }
        return true;
    }

    public class TaskCompletionSource {
        public Task2<T> getTask() {
            return Task2.this;
        }

        public boolean trySetResult(T value) {
            return finish(false, value, null);
        }

        public boolean trySetError(Exception failure) {
            return finish(false, null, failure);
        }

        public boolean trySetCancelled() {
            return finish(true, null, null);
        }

        void copyFrom(Task2<T> other) {
            finish(other.isCancelled(), other.getResult(), other.getError());
        }
    }
}
