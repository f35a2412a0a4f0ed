// Stand-in for the SDK's task continuation (not available here).
package com.cyvaren.mobile.sdk.by;

public interface h<T, R> {
    R then(j<T> task) throws Exception;
}
