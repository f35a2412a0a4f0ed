// Stand-in for the SDK's injection runtime: the binding factory of the passport wiring.
package com.cyvaren.mobile.sdk.cd;

public interface Factory<T> extends b<T> {
}
