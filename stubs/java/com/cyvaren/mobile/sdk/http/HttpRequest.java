// Stand-in for the SDK's HTTP request (not available here): the address and the time-out it is sent with.
package com.cyvaren.mobile.sdk.http;

public class HttpRequest {
    public boolean enabled;
    protected final String url;
    protected final int duration;

    public HttpRequest(String url, int duration) {
        this.url = url;
        this.duration = duration;
    }
}
