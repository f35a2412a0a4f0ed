// Stand-in for the SDK's HTTPS request (not available here): its connection carries the socket factory.
package com.cyvaren.mobile.sdk.http;

public class SecureHttpRequest extends HttpRequest {
    private final SecureHttpConnection connection = new SecureHttpConnection();

    public SecureHttpRequest(String host, int port, String path, int duration) {
        super("https://" + host + ":" + port + path, duration);
    }

    public Object getConnection() {
        return connection;
    }
}
