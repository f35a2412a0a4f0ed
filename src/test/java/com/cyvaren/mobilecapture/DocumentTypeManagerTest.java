/*
 * Checks how the document type manager finishes a download. The test requests a type, holds the
 * AsyncTask so it never runs, and then feeds a result in directly the way the document processor
 * answers. It then checks the stored type and the broadcast.
 */
package com.cyvaren.mobilecapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.cyvaren.kmc.klo.logistics.data.DocumentType;
import com.cyvaren.mobilecapture.utilities.Globals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentTypeManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void cleanup() {
        // The manager is a singleton, so its names and types are cleared after each test.
        DocumentTypeManager.getInstance().cleanup();
    }

    @Test
    public void downloadedTypeIsStoredAndBroadcast() throws Exception {
        AppPreferences.getInstance().initialize(context);
        DocumentTypeManager types = DocumentTypeManager.getInstance();
        types.setNames(new ArrayList<>(List.of("Receipt", "Invoice")));
        // The download task is held; the test answers as the document processor does.
        List<Runnable> downloads = new ArrayList<>();
        // Each submitted task is added to this list and never run, so no request leaves the
        // process and the list size shows how many downloads were started.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);

        assertEquals(Globals.ResultState.RESULT_OK, types.ensureDocumentType(types.indexOfDocumentName("Receipt"), context));
        assertEquals(1, downloads.size());
        DocumentType receipt = new DocumentType("Receipt", new ArrayList<>());
        // A null second argument stands for no error, which is why the broadcast below carries no
        // error message.
        types.handleDownloadResult(receipt, null, context);

        // assertSame shows the manager keeps the very instance it was handed, not a copy.
        assertSame(receipt, types.getDocumentType(types.indexOfDocumentName("Receipt")));
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.cyvaren.kmc.CUSTOM_INTENT_DOCTYPE_DOWNLOAD", broadcast.getAction());
        assertEquals("Receipt", broadcast.getStringExtra("document_type"));
        assertNull(broadcast.getStringExtra("error_message"));
    }
}
