// Stand-in for the SDK's KtaSessionIdProviderFactoryImpl, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

public class KtaSessionIdProviderFactoryImpl implements IKtaSessionIdProviderFactory {
}
