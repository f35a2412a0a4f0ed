// Stand-in for the SDK's injection runtime: fills the injected fields of an object that exists.
package com.cyvaren.mobile.sdk.injection;

public interface MembersInjector<T> {
    void injectMembers(T instance);
}
