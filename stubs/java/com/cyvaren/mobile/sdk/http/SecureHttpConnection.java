// Stand-in for the SDK's HTTPS connection (not available here).
package com.cyvaren.mobile.sdk.http;

import javax.net.ssl.SSLSocketFactory;

public class SecureHttpConnection {
    private SSLSocketFactory socketFactory;

    public void setSSLSocketFactory(SSLSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }
}
