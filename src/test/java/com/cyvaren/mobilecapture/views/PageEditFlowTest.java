/*
 * Drives the app's page-editing screens end to end under Robolectric: a scan type is picked on the
 * Scan list, the camera is fed a white PNG, and the resulting quick preview, edit, crop and
 * page-viewer screens are built one after another from the intents each one starts. Results travel
 * back down the chain by handing each finished screen's result code and intent to the screen that
 * started it, in the order the platform would. The fields shared between the helper and the tests
 * hold the capture and preview intents and screens so that this hand-back can happen. Database
 * rows and page files are then checked for what the user's taps should have left behind.
 */
package com.cyvaren.mobilecapture.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kui.uicontrols.ImgReviewEditCntrl;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentProcessorTest;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.ImageProcessingManager;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.utilities.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** Quick preview, page viewer, rotate and crop, reached from the Scan list and item details. */
@RunWith(RobolectricTestRunner.class)
public class PageEditFlowTest extends LoggedInScreens {

    /** Picks the type on the Scan list; the camera, fed a white picture, takes one shot for the quick preview. */
    private QuickPreviewActivity shotPreviewed(String type) throws Exception {
        return shotPreviewed(type, 400, 260);
    }

    /**
     * The frame is a plain white bitmap of the given size; the one-shot default of 400x260 matters
     * to the rotate test, which expects a width of 260 after one turn.
     */
    private QuickPreviewActivity shotPreviewed(String type, int width, int height) throws Exception {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        File file = folder.newFile("frame.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The system property carries the PNG's path so that the capture screen's camera delivers
        // this picture as its shot.
        System.setProperty("camera.frame", file.getPath());
        shadowOf(list()).performItemClick(position(list(), type));
        captureIntent = started(home, Capture.class);
        capture = Robolectric.buildActivity(Capture.class, captureIntent).setup().get();
        // Waits until capture has started its next screen, which means the shot was taken and the
        // preview was launched.
        CaptureFlowTest.await(() -> shadowOf(capture).peekNextStartedActivity() != null);
        previewIntent = shadowOf(capture).getNextStartedActivity();
        previewController = Robolectric.buildActivity(QuickPreviewActivity.class, previewIntent).setup();
        return previewController.get();
    }

    /**
     * Kept as a controller rather than a bare activity so that a test can pause, stop and destroy
     * the preview itself.
     */
    private org.robolectric.android.controller.ActivityController<QuickPreviewActivity> previewController;

    /** The Receipt type's profile asks for the quick analysis of the preview. */
    private void checkQuality() throws Exception {
        File receipt = new File(data, "document-types/Receipt.json");
        // The replacement inserts the second flag right after the binarization flag, so the
        // profile keeps its existing steps and gains the check.
        Files.write(receipt.toPath(), new String(Files.readAllBytes(receipt.toPath()), StandardCharsets.UTF_8)
                .replace("_DoBinarization_", "_DoBinarization__DoBlurAndIlluminationCheck_").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The capture screen and both intents are shared with the tests so that results can be handed
     * back along the same intents that started each screen.
     */
    private Capture capture;
    private Intent captureIntent;
    private Intent previewIntent;

    @Test
    public void quickPreviewShowsFeedbackAndRetakeDropsThePage() throws Exception {
        checkQuality();
        QuickPreviewActivity preview = shotPreviewed("Receipt");
        TextView feedback = preview.findViewById(R.id.txtFeedback);
        CaptureFlowTest.await(() -> preview.findViewById(R.id.FeedbackRL).getVisibility() == View.VISIBLE);
        // A fully white frame is expected to be reported as oversaturated by the quality feedback.
        assertTrue(feedback.getText().toString().contains(context.getString(R.string.lbl_oversaturated)));

        // The page id is read before retake, because retake removes the row that `pages()` would
        // return.
        long pageId = pages().get(0).getPageId();
        // Lets a second of main-looper time pass so that delayed work posted by the screen has run
        // before the tap; the later taps in this file are preceded by the same pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        preview.findViewById(R.id.rl_image_retake_layout).performClick();
        DocumentProcessorTest.await(() -> DatabaseManager.getInstance().getPage(context, pageId) == null);
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("IsRetake", false));
        // A retake result must leave capture open so the user can shoot again.
        shadowOf(capture).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertFalse(capture.isFinishing());
    }

    @Test
    public void useTappedWhileTheAnalysisWaitsForTheQueueLeavesTheAppRunning() throws Exception {
        checkQuality();
        // A 2400x1800 frame keeps loading and analysis busy long enough for Use to be tapped while
        // they are still pending.
        QuickPreviewActivity preview = shotPreviewed("Receipt", 2400, 1800);
        // Use is refused while the picture still loads; the user taps again.
        CaptureFlowTest.await(() -> preview.findViewById(R.id.rl_image_use_layout).performClick() && preview.isFinishing());
        // The preview is destroyed while its analysis may still be running, so the test checks
        // that a late finish does not crash the process.
        previewController.pause().stop().destroy();
        // The analysis ends after the screen; the page goes on to be processed.
        shadowOf(capture).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // Processing still completes for the page after the screen is gone.
        DocumentProcessorTest.await(() -> pages().get(0).getProcessingStatus() == DatabaseManager.ProcessingStates.PROCESSED.ordinal());
    }

    @Test
    public void rotatedAndCroppedPageIsWrittenBack() throws Exception {
        QuickPreviewActivity preview = shotPreviewed("Invoice");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        preview.findViewById(R.id.rl_image_edit_layout).performClick();
        Intent editIntent = shadowOf(preview).getNextStartedActivity();
        ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class, editIntent).setup().get();
        edit.findViewById(R.id.rl_image_rotate_layout).performClick();
        // Rotation runs asynchronously; the 400x260 shot becomes 260 wide once it is turned a
        // quarter.
        DocumentProcessorTest.await(() -> ImageEditActivity.currentImage.getImageBitmapWidth() == 260);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.rl_image_crop_layout).performClick();
        Intent cropIntent = shadowOf(edit).getNextStartedActivity();
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent).setup().get();
        ImgReviewEditCntrl editor = crop.findViewById(R.id.preview_edit_image);
        // Corners too close: the crop is refused and the screen stays.
        editor.setCropTetragon(new BoundingTetragon(20, 30, 120, 30, 20, 330, 120, 330));
        crop.findViewById(R.id.rl_crop_image_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.MESSAGE_IMAGE_CROP_FAILED), ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Accepted corners span x 20..220 and y 30..330, so the written page should be 200 by 300,
        // as the final assertions check.
        editor.setCropTetragon(new BoundingTetragon(20, 30, 220, 30, 20, 330, 220, 330));
        crop.findViewById(R.id.rl_crop_image_layout).performClick();
        DocumentProcessorTest.await(crop::isFinishing);
        shadowOf(edit).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.rl_image_use_layout).performClick();
        DocumentProcessorTest.await(edit::isFinishing);
        // The edit result goes back to the preview, which must then finish for the edited image to
        // be saved to the page.
        shadowOf(preview).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        DocumentProcessorTest.await(preview::isFinishing);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, which is enough to read the stored page's width and height
        // without loading its pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pages().get(0).getImageFilePath(), size);
        assertEquals(200, size.outWidth);
        assertEquals(300, size.outHeight);
    }

    @Test
    public void anUndecodablePageIsNotOverwrittenByTheLastEditedImage() throws Exception {
        // The last edit screen left its image behind with the bitmap released.
        ImageEditActivity.currentImage = new Image(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        ImageEditActivity.currentImage.imageClearBitmap();
        File page = folder.newFile("page.jpg");
        // The page file holds text bytes rather than image data, so decoding it yields no bitmap.
        Files.write(page.toPath(), "not an image".getBytes(StandardCharsets.UTF_8));
        // As Android's, Robolectric's BitmapFactory gives no bitmap for it.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class,
                new Intent(context, ImageEditActivity.class).putExtra("url", page.getPath())).setup().get();
        edit.findViewById(R.id.rl_image_use_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The file still exists and the screen stays open, so Use refused to write the stale image
        // over an unreadable page.
        assertTrue(page.exists());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void backOnlineWhileEditingOfflineTheLoginRequestReachesHome() throws Exception {
        QuickPreviewActivity preview = shotPreviewed("Invoice");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        preview.findViewById(R.id.rl_image_edit_layout).performClick();
        Intent editIntent = shadowOf(preview).getNextStartedActivity();
        ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class, editIntent).setup().get();
        // The user is marked as logged in offline before the network comes back.
        Globals.appLoginStatus = Globals.AppLoginStatus.LOGIN_OFFLINE;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Gives the active network an internet capability, and the broadcast that follows tells
        // listening screens that connectivity changed.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog starts the login request, which then unwinds each screen in turn.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.isFinishing());
        // Each result is passed one screen down: edit to preview, preview to capture, and capture
        // to home, and every screen is expected to finish until home receives the request.
        shadowOf(preview).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(preview.isFinishing());
        shadowOf(capture).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(capture.isFinishing());
        shadowOf(home).receiveResult(captureIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Home's handling of the result changes the status from logged in offline to logged out
        // offline.
        assertEquals(Globals.AppLoginStatus.LOGOUT_OFFLINE, Globals.appLoginStatus);
    }

    @Test
    public void viewerSwipesShowsInfoRetriesAFailedPageAndDeletes() throws Exception {
        openDetails("Receipt");
        // A second page from the camera, whose file is gone: its processing fails.
        details.findViewById(R.id.rl_add_document_layout).performClick();
        Intent camera = started(details, Capture.class);
        controller.pause().stop();
        // Saves a 70 by 90 page directly, as if it had been captured, under the current document
        // type.
        long second = ImageStorageManager.getInstance(context).saveImage(new Image(Bitmap.createBitmap(70, 90, Bitmap.Config.ARGB_8888)), null,
                DocumentTypeManager.getInstance().getCurrentTypeName(), Globals.ImageType.DOCUMENT.ordinal());
        File raw = new File(DatabaseManager.getInstance().getPage(context, second).getImageFilePath());
        // The bytes are kept so that the file can be restored once processing has failed, which
        // lets the later retry succeed.
        byte[] good = Files.readAllBytes(raw.toPath());
        assertTrue(raw.delete());
        // Returning the camera result with one capture, and then restarting and resuming, brings
        // details back as it would after a real shot.
        shadowOf(details).receiveResult(camera, Globals.ResultState.RESULT_OK.ordinal(), new Intent().putExtra("capture_count", 1));
        controller.restart().resume();
        // As the camera screen queues its pages on the way back.
        ImageProcessingManager.getInstance(context).enqueueItemPages(DatabaseManager.getInstance().getItemEntity(), context);
        CaptureFlowTest.await(() -> pageStatus(second) == DatabaseManager.ProcessingStates.PROCESSFAILED.ordinal());
        Files.write(raw.toPath(), good);

        androidx.recyclerview.widget.RecyclerView grid = details.findViewById(R.id.gridView1);
        // Measuring and laying out the grid creates its view holders, and without that
        // `findViewHolderForAdapterPosition` would find no row to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 1600);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        QuickPreviewActivity viewer = Robolectric.buildActivity(QuickPreviewActivity.class, started(details, QuickPreviewActivity.class)).setup().get();
        // The swipe moves the viewer from the first grid page to the added page, whose info is
        // checked next.
        swipe(viewer.findViewById(R.id.imgPreview), 100, 600);
        TextView dimensions = viewer.findViewById(R.id.dimensionvalue);
        // Info answers once the swiped-to page has loaded.
        CaptureFlowTest.await(() -> viewer.findViewById(R.id.rl_image_info_layout).performClick() && dimensions.length() > 0);
        // For a bitmap made 70 wide and 90 tall, the expected text shows 90 before 70.
        assertEquals(": 90x70", dimensions.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Process retries the failed page, which now succeeds because its file was restored.
        viewer.findViewById(R.id.rl_image_process_layout).performClick();
        CaptureFlowTest.await(() -> pageStatus(second) == DatabaseManager.ProcessingStates.PROCESSED.ordinal());

        // Delete answers once the processed page has loaded.
        CaptureFlowTest.await(() -> viewer.findViewById(R.id.rl_image_delete_layout).performClick()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        // Deleting brings the item back to its single original page and removes both the row and
        // the page file.
        DocumentProcessorTest.await(() -> pages().size() == 1);
        assertTrue(DatabaseManager.getInstance().getPage(context, second) == null);
        assertFalse(raw.exists());
    }

    /**
     * Reads one page's stored processing status by id; it is only called while that page's row
     * exists.
     */
    private long pageStatus(long pageId) {
        return DatabaseManager.getInstance().getPage(context, pageId).getProcessingStatus();
    }

    /**
     * Sends down, move and up events 20 ms apart on one horizontal line at y 300, with the move at
     * the midpoint; for 100 to 600 the move lands at 350.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }
}
