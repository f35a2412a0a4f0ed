// Stand-in for the SDK's injection runtime: the binding factory under its module-binding name.
package com.cyvaren.mobile.sdk.inject;

public interface BindingFactory<T> extends Factory<T> {
}
