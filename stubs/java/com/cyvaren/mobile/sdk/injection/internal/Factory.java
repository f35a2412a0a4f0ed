// Stand-in for the SDK's injection runtime: the binding factory of the check wiring.
package com.cyvaren.mobile.sdk.injection.internal;

public interface Factory<T> extends com.cyvaren.mobile.sdk.inject.Factory<T> {
}
