// Stand-in for the SDK's task continuation (not available here): the step run when a Task2 ends.
package com.cyvaren.mobile.sdk.tasks;

public interface Continuation<T, R> {
    R then(Task2<T> task) throws Exception;
}
