// Stand-in for the SDK's completion callback (not available here): a result or the error that ended the call.
package com.cyvaren.mobile.sdk.extract.id;

public interface ICompletionListener<T> {
    void onComplete(T result, Exception error);
}
