// Stand-in for the SDK's injection runtime: a value that is made on its first get and then kept.
package com.cyvaren.mobile.sdk.lazy;

public interface Lazy<T> {
    T get();
}
