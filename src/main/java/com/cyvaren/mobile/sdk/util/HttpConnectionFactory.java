/*
 * Opens HTTP connections and requests, putting a host-specific SSLSocketFactory from a
 * CertificateValidatorListener on HTTPS targets when one is offered. openConnection adjusts a
 * standard HttpURLConnection. openRequest splits HTTPS URLs into host, port and path for a
 * SecureHttpRequest and hands plain URLs whole to HttpRequest. The two short helpers call
 * openRequest with a fixed duration of 20000, with or without a validator.
 */
package com.cyvaren.mobile.sdk.util;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.mobile.sdk.http.HttpRequest;
import com.cyvaren.mobile.sdk.http.SecureHttpConnection;
import com.cyvaren.mobile.sdk.http.SecureHttpRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpConnectionFactory {

  public static HttpURLConnection openConnection(URL url, CertificateValidatorListener validator) throws IOException {
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

    // The custom factory is applied only when the scheme is https, the connection really is an
    // HttpsURLConnection and a validator is given; otherwise the connection keeps its default
    // socket factory.
    if (url.getProtocol().equalsIgnoreCase("https") && conn instanceof HttpsURLConnection && validator != null) {
      HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
      SSLSocketFactory factory = validator.getSSLSocketFactory(url.getHost());
      // A validator that has no factory for this host leaves the default in place.
      if (factory != null) {
        httpsConn.setSSLSocketFactory(factory);
      }
    }

    return conn;
  }

  public static HttpRequest openRequest(String urlStr, int duration, CertificateValidatorListener validator) throws IOException {
    java.net.URL url = new java.net.URL(urlStr);
    HttpRequest conn;
    if (url.getProtocol().equalsIgnoreCase("https")) {
      String host = url.getHost();
      int port = url.getPort();
      String path = url.getPath();
      if (port == -1) {
        port = 443;
      }
      conn = new SecureHttpRequest(host, port, path, duration);
      if (validator != null) {
        // The SecureHttpRequest's underlying connection is cast so its socket factory can be
        // replaced before the request is returned.
        SecureHttpConnection secureConn = (SecureHttpConnection) ((SecureHttpRequest) conn).getConnection();
        SSLSocketFactory factory = validator.getSSLSocketFactory(url.getHost());
        if (factory != null) {
          secureConn.setSSLSocketFactory(factory);
        }
      }
    } else {
      conn = new HttpRequest(urlStr, duration);
    }
    // Set in both branches, so every request leaves this method enabled.
    conn.enabled = true;
    return conn;
  }

  public static HttpRequest openDefaultRequest(String urlStr, CertificateValidatorListener validator) throws IOException {
    return openRequest(urlStr, 20000, validator);
  }

  public static HttpRequest openUnvalidatedRequest(String urlStr) throws IOException {
    // Passing no validator means no custom socket factory is installed, even for HTTPS.
    return openRequest(urlStr, 20000, null);
  }
}
