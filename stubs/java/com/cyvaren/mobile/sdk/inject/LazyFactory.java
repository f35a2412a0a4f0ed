// Stand-in for the SDK's injection runtime: wraps a provider so that it is asked once, on the first get.
package com.cyvaren.mobile.sdk.inject;

import com.cyvaren.mobile.sdk.lazy.Lazy;

import javax.inject.Provider;

public final class LazyFactory {
    private LazyFactory() {
    }

    public static <T> Lazy<T> lazy(final Provider<T> provider) {
        return new Lazy<T>() {
            private boolean made;
            private T value;

            @Override
            public synchronized T get() {
                if (!made) {
                    value = provider.get();
                    made = true;
                }
                return value;
            }
        };
    }
}
