// Stand-in for the SDK's injection runtime: the binding factory under its short name.
package com.cyvaren.mobile.sdk.cd;

public interface b<T> extends com.cyvaren.mobile.sdk.inject.Factory<T> {
}
