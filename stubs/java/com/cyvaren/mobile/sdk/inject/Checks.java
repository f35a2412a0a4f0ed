// Stand-in for the SDK's injection runtime: the null check under the name the module bindings use.
package com.cyvaren.mobile.sdk.inject;

public class Checks extends Preconditions {
    public static <T> T notNull(T reference) {
        return checkNotNull(reference);
    }
}
