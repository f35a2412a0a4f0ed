// Stand-in for the SDK's certificate hook (not available here): gives the socket factory for a host.
package com.cyvaren.kmc.kut.utilities;

import javax.net.ssl.SSLSocketFactory;

public interface CertificateValidatorListener {
    SSLSocketFactory getSSLSocketFactory(String hostname);
}
