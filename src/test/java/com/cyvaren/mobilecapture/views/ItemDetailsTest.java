/*
 * Tests the item details screen after LoggedInScreens.openDetails, which leaves controller and
 * details on a new item with one processed page. grid() measures and lays out the page grid on
 * every call, so its view holders exist for lookups and clicks. One test adds pages from the
 * camera and from the gallery, then reorders, opens and deletes them. Another delivers a capture
 * result between onStart and onResume. The others change the item's type and wait for its pages to
 * be processed again, and make the type download fail so the item stays. pages() is read from the
 * database each time, so it always reflects the latest state.
 */
package com.cyvaren.mobilecapture.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaren.mobile.sdk.adapters.PageGridAdapter;
import com.cyvaren.kmc.klo.logistics.data.Document;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.DocumentProcessorTest;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.utilities.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

/** The page grid of one item, its type change and its submit. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailsTest extends LoggedInScreens {
    RecyclerView grid() {
        RecyclerView grid = details.findViewById(R.id.gridView1);
        // Robolectric does not lay out views on its own; without measure and a 900 by 1600 layout
        // the RecyclerView has no children, and findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 1600);
        return grid;
    }

    @Test
    public void pageGridReordersDeletesAddsOpensAndFollowsProcessing() throws Exception {
        // The processing queue works the page and its broadcasts keep the grid's status current.
        openDetails("Receipt");
        assertEquals(1, grid().getAdapter().getItemCount());

        // A second page from the camera.
        details.findViewById(R.id.rl_add_document_layout).performClick();
        Intent capture = started(details, Capture.class);
        // Pausing and stopping details copies what happens when the capture screen covers it.
        controller.pause().stop();
        Bitmap second = Bitmap.createBitmap(70, 90, Bitmap.Config.ARGB_8888);
        // Saves the page directly, under the current type, in place of the capture screen the test
        // never runs.
        com.cyvaren.mobilecapture.ImageStorageManager.getInstance(context).saveImage(new com.cyvaren.kmc.ken.engines.data.Image(second), null,
                com.cyvaren.mobilecapture.DocumentTypeManager.getInstance().getCurrentTypeName(), Globals.ImageType.DOCUMENT.ordinal());
        // A capture_count of 1 tells details one new page exists; the grid is checked once the
        // screen has been restarted and resumed.
        shadowOf(details).receiveResult(capture, Globals.ResultState.RESULT_OK.ordinal(), new Intent().putExtra("capture_count", 1));
        controller.restart().resume();
        assertEquals(2, grid().getAdapter().getItemCount());

        // A third from the gallery, asked for by the preview screen.
        details.onActivityResult(Globals.RequestCode.PREVIEW_IMAGE.ordinal(), Globals.ResultState.RESULT_OK.ordinal(),
                new Intent().putExtra("done", false).putExtra("image_source_type", Globals.RequestCode.SELECT_DOCUMENT.ordinal()));
        Intent pick = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // This cursor answers only what the import reads: moveToFirst succeeds, DISPLAY_NAME is at
        // column 1 and every other column at 0, and close does nothing.
        shadowOf(details.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return column.equals(OpenableColumns.DISPLAY_NAME) ? 1 : 0; }
            @Override public void close() { }
        });
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 50 by 50 PNG becomes the content behind the picked URI.
        shadowOf(details.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // The gallery answers with the platform RESULT_OK, unlike the app's own screens, which use
        // ResultState ordinals.
        shadowOf(details).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(3, pages().size());

        // Drag the first page behind the second; the order is kept when the screen pauses.
        long first = pages().get(0).getPageId();
        ((PageGridAdapter) grid().getAdapter()).onItemMove(0, 1);
        controller.pause().resume();
        assertEquals(first, (long) pages().get(1).getPageId());

        // Open a page.
        grid().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = started(details, QuickPreviewActivity.class);
        // The opened page's id must match the page now first in the database order.
        assertEquals(pages().get(0).getPageId(), (Long) preview.getLongExtra("page_id", -1));

        // Delete one: select mode, pick the page, confirm.
        File image = new File(pages().get(0).getImageFilePath());
        // The first tap on delete enters select mode, the click on position 0 selects that page,
        // and the second tap asks for confirmation.
        details.findViewById(R.id.rl_delete_document_layout).performClick();
        grid().findViewHolderForAdapterPosition(0).itemView.performClick();
        details.findViewById(R.id.rl_delete_document_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        // Runs the deletion work posted by OK before pages and files are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pages().size());
        assertFalse(image.exists());
    }

    @Test
    public void aCapturedPageShowsWhenItsResultArrivesBetweenStartAndResume() throws Exception {
        openDetails("Receipt");
        details.findViewById(R.id.rl_add_document_layout).performClick();
        Intent capture = started(details, Capture.class);
        controller.pause().stop();
        ImageStorageManager.getInstance(context).saveImage(new com.cyvaren.kmc.ken.engines.data.Image(Bitmap.createBitmap(70, 90, Bitmap.Config.ARGB_8888)), null,
                DocumentTypeManager.getInstance().getCurrentTypeName(), Globals.ImageType.DOCUMENT.ordinal());
        // Android's order: the result comes after onStart and before onResume.
        controller.restart();
        shadowOf(details).receiveResult(capture, Globals.ResultState.RESULT_OK.ordinal(), new Intent().putExtra("capture_count", 1));
        controller.resume();
        assertEquals(2, grid().getAdapter().getItemCount());
    }

    @Test
    public void changingTheTypeDownloadsItsFieldsAndRequeuesThePages() throws Exception {
        openDetails("Receipt");
        File processed = new File(pages().get(0).getProcessedImageFilePath());
        // The processed file's timestamp is kept so a later rewrite can be detected.
        long processedAt = processed.lastModified();
        details.findViewById(R.id.rl_change_document_layout).performClick();
        // The first dialog asks to confirm the type change; the list of types appears in a new
        // dialog once the main looper is idle.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lv_docs_list);
        int invoice = DocumentTypeManager.getInstance().getDocumentNames().indexOf("Invoice");
        // The index of Invoice in the manager's names serves as both position and id, which
        // assumes the dialog lists types in that order.
        types.performItemClick(types.getAdapter().getView(invoice, null, types), invoice, invoice);

        DocumentProcessorTest.await(() -> "Invoice".equals(DatabaseManager.getInstance().getItemEntity().getItemTypeName())
                && pages().get(0).getProcessingStatus() == DatabaseManager.ProcessingStates.PROCESSED.ordinal()
                && processed.lastModified() != processedAt);
        Document saved = (Document) ImageStorageManager.getInstance(context).deserialize(DatabaseManager.getInstance().getItemEntity().getItemSerializedData());
        assertEquals("InvoiceNumber", saved.getFields().get(0).getFieldType().getName());
    }

    @Test
    public void aFailedTypeDownloadIsReportedAndTheItemStays() throws Exception {
        // Without Receipt.json the server cannot send the type's fields, so the field download
        // behind submit fails.
        new File(data, "document-types/Receipt.json").delete();
        // Built here instead of through openDetails, so the test does not wait for the page to be
        // processed.
        controller = Robolectric.buildActivity(ItemDetailsActivity.class, captureOnePage("Receipt")).setup();
        details = controller.get();
        details.findViewById(R.id.rl_submit_layout).performClick();
        // Waits for both the toast and the progress indicator to be gone, so the failure path has
        // finished before the asserts.
        DocumentProcessorTest.await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null && !details.isProgressShowing());
        assertEquals(context.getString(R.string.toast_error_field_details_cannot_be_downloaded), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
        assertEquals(1, home.getPendingItems().size());
    }
}
