// Stand-in for the SDK's injection runtime: the binding factory of the extraction steps.
package com.cyvaren.mobile.sdk.di;

public interface Factory<T> extends com.cyvaren.mobile.sdk.inject.Factory<T> {
}
