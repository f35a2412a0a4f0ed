// Stand-in for the SDK's IKtaSessionIdProviderFactory, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

public interface IKtaSessionIdProviderFactory {
}
