/*
 * Opens a URL connection and, for HTTPS only, puts in an SSL socket factory chosen by the listener
 * for the URL's host.
 */
package com.cyvaren.mobilecapture.utilities;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class SslConnectionFactory {

    public static HttpURLConnection openConnection(URL url, CertificateValidatorListener certificateValidatorListener)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Plain HTTP and non-HTTPS connections are returned unchanged. If the listener is null or
        // gives back a null factory, the connection keeps its default socket factory.
        if (url.getProtocol().equalsIgnoreCase("https") && connection instanceof HttpsURLConnection) {
            HttpsURLConnection secureConnection = (HttpsURLConnection) connection;
            if (certificateValidatorListener != null) {
                SSLSocketFactory sslSocketFactory = certificateValidatorListener.getSSLSocketFactory(url.getHost());
                if (sslSocketFactory != null) {
                    secureConnection.setSSLSocketFactory(sslSocketFactory);
                }
            }
        }
        return connection;
    }
}
