/*
 * Checks that HttpConnectionFactory opens an HTTPS connection with the socket factory its
 * validator returns for the URL's host. Also checks that ResourceBitmapLoader turns a drawable
 * named by a string into a bitmap.
 */
package com.cyvaren.mobile.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpAndResourceLoaderTest {

    @Test
    public void httpsConnectionTakesTheValidatorsSocketFactoryForItsHost() throws Exception {
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null arguments make the context use the default key managers, trust managers and random
        // source. A factory is all the test needs, to compare by identity.
        tls.init(null, null, null);
        SSLSocketFactory factory = tls.getSocketFactory();
        StringBuilder asked = new StringBuilder();
        HttpsURLConnection conn = (HttpsURLConnection) HttpConnectionFactory.openConnection(
                new URL("https://127.0.0.1:8443/x"), host -> { asked.append(host); return factory; });
        assertEquals("127.0.0.1", asked.toString());
        assertEquals(factory, conn.getSSLSocketFactory());
        // An http URL goes through the unvalidated path, and only its enabled flag is checked.
        assertTrue(HttpConnectionFactory.openUnvalidatedRequest("http://127.0.0.1/x").enabled);
    }

    @Test
    public void drawableByNameBecomesABitmapOfItsSize() {
        Bitmap bitmap = ResourceBitmapLoader.drawableToBitmap(RuntimeEnvironment.getApplication(), "done");
        // The drawable named done must exist in the app's resources, and both loaders must agree
        // on its width.
        assertNotEquals(0, bitmap.getWidth());
        assertEquals(ResourceBitmapLoader.loadResourceBitmap(RuntimeEnvironment.getApplication(), "done").getWidth(),
                bitmap.getWidth());
    }
}
