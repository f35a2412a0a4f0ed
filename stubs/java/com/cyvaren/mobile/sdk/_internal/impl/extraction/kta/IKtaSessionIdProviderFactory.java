// Stand-in for the SDK's source of the session a KTA server call runs in.
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

public interface IKtaSessionIdProviderFactory {
    String getSessionId(String serverUrl);
}
