/*
 * Drives the document processor singleton against a local HTTP capture server. Setup points the
 * app preferences at that server and records every logistic message; each test then calls login or
 * logout, and helpers poll until an answer arrives. Messages reach the test through the main
 * looper, so the polling helpers must keep idling it or nothing is delivered. The processor and
 * document type manager are shared singletons, which is why teardown clears the type list.
 */
package com.cyvaren.mobilecapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.logistics.CaptureServerHost;
import com.cyvaren.mobilecapture.advancedsettings.AdvancedSettingsManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Login, logout and type download against the capture-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DocumentProcessorTest {
    @Rule
    public TemporaryFolder jobs = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Message> answers = new ArrayList<>();
    private HttpServer host;
    private String url;
    private DocumentProcessor processor;

    @Before
    public void startHost() throws Exception {
        // Port 0 lets the server take any free port, and the URL below is built from the port it
        // reports.
        host = CaptureServerHost.start(0, new File("stubs/data/capture-server"), jobs.getRoot());
        url = "http://127.0.0.1:" + host.getAddress().getPort() + "/KFS/axis2/services/";
        // The login below reads its server, user and password from these preferences, so they must
        // be set before login is called; the wrong-password test relies on this by changing only
        // the password.
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.initialize(context);
        prefs.putBoolean("use cyvaren server", false);
        prefs.putStringValue("kfx_url", url);
        prefs.putStringValue("kfx_hostname", "127.0.0.1");
        prefs.putStringValue("kfx_servertype", "KFS");
        prefs.putStringValue("kfx_username", "jsmith");
        prefs.setServerPassword("Secret-1");
        processor = DocumentProcessor.getInstance();
        // Message.obtain copies the message because Android recycles a message once its handler
        // returns, which would clear what and obj before the asserts read them.
        processor.setLogisticReceiver(msg -> answers.add(Message.obtain(msg)));
    }

    @After
    public void stopHost() {
        host.stop(0);
        DocumentTypeManager.getInstance().cleanup();
    }

    /**
     * Polls up to 250 times with a 20 ms sleep, about five seconds, and runs pending main-looper
     * tasks each round so posted callbacks fire; the final assert fails the test if the condition
     * never held.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Message answer() throws InterruptedException {
        await(() -> !answers.isEmpty());
        // Answers are taken oldest first, so each call consumes exactly one message.
        return answers.remove(0);
    }

    @Test
    public void loginAppliesNamesUserAndSettingsThenATypeDownloadsAndLogoutEnds() throws Exception {
        processor.login(context);
        Message login = answer();
        // 201 marks a finished login, and a null obj means no error was attached.
        assertEquals(201, login.what);
        assertNull(login.obj);
        assertTrue(processor.isLoggedIn() && processor.isListUpdateComplete());
        DocumentTypeManager types = DocumentTypeManager.getInstance();
        assertTrue(types.getDocumentNames().contains("Invoice"));
        assertEquals("jsmith", DatabaseManager.getInstance().getUserInformationEntity().getUserName());
        // The glare setting is expected to be applied from the settings that arrive with the
        // login.
        assertEquals("DETECT", AdvancedSettingsManager.getInstance().mReduceGlare);

        int invoice = types.indexOfDocumentName("Invoice");
        // The type is fetched in the background, so the test polls until it is present instead of
        // reading it right away.
        types.ensureDocumentType(invoice, context);
        await(() -> types.getDocumentType(invoice) != null);
        assertEquals("InvoiceNumber", types.getDocumentType(invoice).getFieldTypes().get(0).getName());

        processor.logout(false);
        Message logout = answer();
        // 202 is the message the processor sends when logout ends.
        assertEquals(202, logout.what);
        assertFalse(processor.isLoggedIn());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        AppPreferences.getInstance().setServerPassword("wrong");
        processor.login(context);
        Message login = answer();
        // A refused login puts the error in obj as a runtime exception, so the test checks its
        // error info.
        assertEquals(ErrorInfo.KMC_LO_USER_LOGIN_ERROR, ((KmcRuntimeException) login.obj).getErrorInfo());
        assertFalse(processor.isLoggedIn());
    }
}
