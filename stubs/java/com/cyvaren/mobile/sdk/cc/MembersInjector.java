// Stand-in for the SDK's injection runtime: the members injector of the passport wiring.
package com.cyvaren.mobile.sdk.cc;

public interface MembersInjector<T> extends com.cyvaren.mobile.sdk.injection.MembersInjector<T> {
}
