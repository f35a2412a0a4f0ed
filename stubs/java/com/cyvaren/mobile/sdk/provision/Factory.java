// Stand-in for the SDK's injection runtime: the binding factory of the bill wiring.
package com.cyvaren.mobile.sdk.provision;

public interface Factory<T> extends com.cyvaren.mobile.sdk.inject.Factory<T> {
}
