// Stand-in for the SDK's injection runtime: the members injector under its short name.
package com.cyvaren.mobile.sdk.cc;

public interface b<T> extends MembersInjector<T> {
}
