// Stand-in for the SDK's value holder (not available here): carries one value between the steps of a task chain.
package com.cyvaren.mobile.sdk.tasks;

public class TaskCompleter<T> {
    private volatile T value;

    public TaskCompleter() {
    }

    public TaskCompleter(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
