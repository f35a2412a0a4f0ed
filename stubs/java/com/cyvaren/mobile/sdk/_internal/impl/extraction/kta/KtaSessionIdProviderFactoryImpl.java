// Stand-in for the SDK's KTA session provider: stands in for the server's log-on, naming the session
// after the server address.
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

public class KtaSessionIdProviderFactoryImpl implements IKtaSessionIdProviderFactory {
    @Override
    public String getSessionId(String serverUrl) {
        return Integer.toHexString(serverUrl.hashCode());
    }
}
