// Stand-in for the SDK's injection runtime: a binding factory hands on what its module builds.
package com.cyvaren.mobile.sdk.inject;

import javax.inject.Provider;

public interface Factory<T> extends Provider<T> {
}
