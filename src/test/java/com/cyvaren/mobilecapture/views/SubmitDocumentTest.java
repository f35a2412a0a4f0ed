/*
 * Runs SubmitDocument with Robolectric against a local HTTP server started by CaptureServerHost.
 * Before each test the server gets a temporary jobs folder, AppPreferences is pointed at it with
 * test credentials, and DocumentProcessor logs in. The setup then stores one Invoice item whose
 * InvoiceNumber is INV-42, together with one three-byte page. On success the job folder must hold
 * the page and the field, the result must be RESULT_OK and the item must be gone. With the server
 * stopped, the test expects the network error dialog, RESULT_FAILED after OK, and the item kept.
 */
package com.cyvaren.mobilecapture.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.cyvaren.kmc.klo.logistics.data.Document;
import com.cyvaren.kmc.klo.logistics.data.DocumentType;
import com.cyvaren.kmc.klo.logistics.data.FieldType;
import com.cyvaren.mobile.sdk.logistics.CaptureServerHost;
import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentProcessor;
import com.cyvaren.mobilecapture.DocumentProcessorTest;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.dbentities.ItemEntity;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** A captured item submitted through SubmitDocument ends up on the capture-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubmitDocumentTest {
    /**
     * A new folder for each test, deleted afterwards; it holds the server's jobs folder and the
     * page image.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer host;
    private File jobs;
    private long itemId;

    @Before
    public void logIn() throws Exception {
        jobs = folder.newFolder("jobs");
        // Port 0 is passed, so the URL below reads the port actually bound from host.getAddress().
        host = CaptureServerHost.start(0, new File("stubs/data/capture-server"), jobs);
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.initialize(context);
        prefs.putBoolean("use cyvaren server", false);
        prefs.putStringValue("kfx_url", "http://127.0.0.1:" + host.getAddress().getPort() + "/KFS/axis2/services/");
        prefs.putStringValue("kfx_username", "jsmith");
        prefs.setServerPassword("Secret-1");
        DocumentProcessor processor = DocumentProcessor.getInstance();
        processor.setLogisticReceiver(msg -> { });
        processor.login(context);
        // Nothing further runs until the processor reports, after login, that its list update is
        // complete.
        DocumentProcessorTest.await(processor::isListUpdateComplete);

        FieldType number = new FieldType("InvoiceNumber", FieldType.DataType.STRING);
        Document document = new Document(new DocumentType("Invoice", Collections.singletonList(number)));
        document.getFields().get(0).updateFieldProperties("INV-42", true, "");
        DatabaseManager db = DatabaseManager.getInstance();
        // The id passed is null and is read back only after insertOrReplaceItem; both the page row
        // and itemId use that value.
        ItemEntity item = new ItemEntity(null, "item1", "Invoice", new java.util.Date(), "KFS", "127.0.0.1", "jsmith",
                false, "", ImageStorageManager.getInstance(context).serialize(document));
        db.insertOrReplaceItem(context, item);
        // SubmitDocument is built without an intent, and this call is what sets the item in
        // DatabaseManager beforehand.
        db.setItemEntity(item);
        itemId = item.getItemId();
        File page = folder.newFile("page.jpg");
        // Three bytes, the first two being the JPEG start-of-image marker; the 3L size of the page
        // and the length checked after the upload both match this count.
        Files.write(page.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 7});
        db.insertOrReplacePage(context, new PageEntity(null, item.getItemId(), new java.util.Date(), 1, "DOCUMENT",
                page.getPath(), null, 3L, null, null));
    }

    @After
    public void stopHost() {
        // stop(0) waits for no open exchange; in the failure test this is a second stop of a
        // server already stopped.
        host.stop(0);
    }

    @Test
    public void documentWithItsPageAndFieldsReachesTheServer() throws Exception {
        // The upload goes on after setup() returns, and the activity finishes itself when it is
        // done, so the test waits on isFinishing.
        ActivityController<SubmitDocument> controller = Robolectric.buildActivity(SubmitDocument.class).setup();
        DocumentProcessorTest.await(controller.get()::isFinishing);
        assertEquals(Globals.ResultState.RESULT_OK.ordinal(), shadowOf(controller.get()).getResultCode());
        // Only one job was submitted, so the first entry is that job even though listFiles gives
        // no order.
        File job = jobs.listFiles()[0];
        assertEquals(3, new File(job, "page-1.jpg").length());
        assertTrue(new String(Files.readAllBytes(new File(job, "fields.properties").toPath())).contains("InvoiceNumber=INV-42"));
        assertNull(DatabaseManager.getInstance().getItem(context, itemId));
    }

    @Test
    public void unreachableServerShowsItsErrorAndDismissingItFails() throws Exception {
        // The server is closed before the activity starts, so the URL stored in setup points at a
        // port where nothing listens.
        host.stop(0);
        ActivityController<SubmitDocument> controller = Robolectric.buildActivity(SubmitDocument.class).setup();
        String expected = context.getString(R.string.KMC_LO_NETWORK_HOST_UNAVAILABLE);
        // The check on the message text keeps any dialog shown earlier with other text from ending
        // the wait.
        DocumentProcessorTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && expected.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_message)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        // Runs the work posted by the click, so the result code is read after it is set.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Globals.ResultState.RESULT_FAILED.ordinal(), shadowOf(controller.get()).getResultCode());
        assertNotNull(DatabaseManager.getInstance().getItem(context, itemId));
    }
}
