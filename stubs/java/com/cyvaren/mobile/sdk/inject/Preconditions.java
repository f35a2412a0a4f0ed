// Stand-in for the SDK's injection runtime: the null check every binding passes its product through.
package com.cyvaren.mobile.sdk.inject;

public class Preconditions {
    protected Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("A binding handed on null");
        }
        return reference;
    }

    public static <T> T R(T reference) {
        return checkNotNull(reference);
    }
}
