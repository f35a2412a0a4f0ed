/*
 * Runs the image processing manager end to end on pages built in memory. The queue tests save a
 * page through the storage manager into an item held in the database, enqueue the item's pages,
 * and then wait for the processed-image broadcast and the page's new processing state. Direct
 * quick analysis, crop and rotate requests reply on a handler bound to the main looper. The
 * managers, database and login status are process-wide, so setup stops the shared process queue
 * and teardown clears each of them.
 */
package com.cyvaren.mobilecapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.ken.engines.data.QuickAnalysisFeedback;
import com.cyvaren.kmc.ken.engines.processing.CropType;
import com.cyvaren.kmc.ken.engines.processing.ImageProcessorConfiguration;
import com.cyvaren.kmc.klo.logistics.data.Document;
import com.cyvaren.kmc.klo.logistics.data.DocumentType;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.mobilecapture.dbentities.ItemEntity;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.dbentities.ProcessingParametersEntity;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.processqueue.ProcessQueueManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImageProcessingManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseManager db = DatabaseManager.getInstance();
    private final List<Message> replies = new ArrayList<>();
    /**
     * Replies are copied with Message.obtain because the looper recycles each message after the
     * handler returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> replies.add(Message.obtain(msg)));

    @Before
    public void stopQueue() {
        AppPreferences.getInstance().initialize(context);
        // The queue's processing flag and running state are reset so a run from an earlier test
        // does not carry into this one.
        ProcessQueueManager.getInstance().processing = false;
        ProcessQueueManager.getInstance().stop();
    }

    @After
    public void cleanup() {
        ImageProcessingManager.getInstance(context).cleanup();
        ImageStorageManager.getInstance(context).cleanup();
        DocumentTypeManager.getInstance().cleanup();
        db.cleanup();
        // offlineType switches the login status to offline, so it is put back here for the next
        // test.
        Globals.appLoginStatus = Globals.AppLoginStatus.LOGOUT_OFFLINE;
    }

    @Test
    public void capturedPageIsSavedToItsItemFolderAndProcessedByTheQueue() throws Exception {
        ImagePerfectionProfile rotation = new ImagePerfectionProfile();
        // The profile asks for a 90-degree turn, so the 40 x 30 page is expected back 30 wide and
        // 40 high.
        rotation.setIpOperations("_DeviceType_0_Do90DegreeRotation_1");
        DocumentType type = offlineType();
        type.setImagePerfectionProfile(rotation);
        PageEntity page = captureAndQueue(type, "case-1");

        Intent processed = broadcast("com.cyvaren.kmc.CUSTOM_INTENT_IMAGE_PROCESSED");
        // Both ids are read as longs with -1 as the default, so a missing extra fails the
        // comparison.
        assertEquals((long) page.getPageId(), processed.getLongExtra("page_id", -1));
        assertEquals((long) page.getItemId(), processed.getLongExtra("item_id", -1));
        assertEquals(ErrorInfo.KMC_SUCCESS.getErr(), processed.getIntExtra("process_status", -1));
        page = db.getPage(context, page.getPageId());
        assertEquals(DatabaseManager.ProcessingStates.PROCESSED.ordinal(), (long) page.getProcessingStatus());
        Image out = new Image(page.getProcessedImageFilePath(), Image.ImageMimeType.MIMETYPE_TIFF);
        // The processed file is read back from disk as TIFF, so the size check covers what was
        // written.
        out.imageReadFromFile();
        assertEquals(30, out.getImageBitmapWidth());
        assertEquals(40, out.getImageBitmapHeight());
    }

    @Test
    public void processingFailureIsBroadcastWithItsStatusAndMarksThePage() throws Exception {
        DocumentType type = offlineType();
        ImageProcessorConfiguration degenerateCrop = new ImageProcessorConfiguration();
        degenerateCrop.cropType = CropType.CROP_TETRAGON;
        // All four corners sit at (5, 5), a tetragon with no area, which is meant to make
        // processing fail.
        degenerateCrop.croppingTetragon = new BoundingTetragon(5, 5, 5, 5, 5, 5, 5, 5);
        type.setImageProcessorConfiguration(degenerateCrop);
        type.setImagePerfectionProfile(new ImagePerfectionProfile());
        type.getImagePerfectionProfile().setIpOperations("_DeviceType_0");
        PageEntity page = captureAndQueue(type, "case-1");

        Intent processed = broadcast("com.cyvaren.kmc.CUSTOM_INTENT_IMAGE_PROCESSED");
        assertEquals(ErrorInfo.KMC_EV_IMAGE_PROCESSING.getErr(), processed.getIntExtra("process_status", 0));
        assertEquals(DatabaseManager.ProcessingStates.PROCESSFAILED.ordinal(),
                (long) db.getPage(context, page.getPageId()).getProcessingStatus());
    }

    @Test
    public void pagesQueuedForTwoItemsAreBroadcastWithTheirOwnItem() throws Exception {
        DocumentType type = offlineType();
        type.setImagePerfectionProfile(new ImagePerfectionProfile());
        type.getImagePerfectionProfile().setIpOperations("_DeviceType_0_Do90DegreeRotation_1");
        // Two items of the same type, one page each, put both pages in the queue together.
        PageEntity first = captureAndQueue(type, "case-1");
        PageEntity second = captureAndQueue(type, "case-2");

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Waits for exactly two processed broadcasts, one per page; then each page's broadcasts
        // must carry that page's own item id, so pages of different items are not mixed up.
        waitFor(() -> sent.stream().filter(i -> "com.cyvaren.kmc.CUSTOM_INTENT_IMAGE_PROCESSED".equals(i.getAction())).count() == 2);
        for (PageEntity page : List.of(first, second)) {
            assertTrue(sent.stream().filter(i -> i.getLongExtra("page_id", -1) == page.getPageId())
                    .allMatch(i -> i.getLongExtra("item_id", -1) == page.getItemId()));
        }
    }

    @Test
    public void quickAnalysisRepliesWithTheFeedback() {
        // A plain white page is expected to be reported as oversaturated.
        ImageProcessingManager.getInstance(context).requestQuickAnalysis(new Image(page(Color.WHITE)), handler);
        Message reply = reply();
        assertEquals(Globals.Messages.MESSAGE_IMAGE_QUICK_ANALYSIS_SUCCESS.ordinal(), reply.what);
        assertTrue(((QuickAnalysisFeedback) reply.obj).isOversaturated());
    }

    @Test
    public void cropRepliesWithTheTetragonsContent() {
        ImageProcessingManager.getInstance(context).requestCrop(new Image(page(Color.GRAY)),
                new BoundingTetragon(5, 10, 25, 10, 5, 20, 25, 20), handler);
        Message reply = reply();
        assertEquals(Globals.Messages.MESSAGE_IMAGE_CROP_SUCCESS.ordinal(), reply.what);
        assertEquals(20, ((Image) reply.obj).getImageBitmapWidth());
        assertEquals(10, ((Image) reply.obj).getImageBitmapHeight());
    }

    @Test
    public void rotateRepliesWithTheTurnedImage() {
        // Rotating the 40 x 30 page is expected to give a 30 x 40 image.
        ImageProcessingManager.getInstance(context).requestRotate(new Image(page(Color.GRAY)), handler);
        Message reply = reply();
        assertEquals(Globals.Messages.MESSAGE_IMAGE_ROTATE_SUCCESS.ordinal(), reply.what);
        assertEquals(30, ((Image) reply.obj).getImageBitmapWidth());
        assertEquals(40, ((Image) reply.obj).getImageBitmapHeight());
    }

    /** A type the offline login finds in the saved processing parameters. */
    private DocumentType offlineType() {
        DocumentType type = new DocumentType("Invoice", new ArrayList<>());
        Globals.appLoginStatus = Globals.AppLoginStatus.LOGIN_OFFLINE;
        DocumentTypeManager.getInstance().setNames(new ArrayList<>(List.of("Invoice")));
        return type;
    }

    /** Saves a page as the capture screen does, then queues the item's pages. */
    private PageEntity captureAndQueue(DocumentType type, String itemName) throws Exception {
        ImageStorageManager storage = ImageStorageManager.getInstance(context);
        ProcessingParametersEntity parameters = new ProcessingParametersEntity();
        // The document is serialized at this point, so a profile or configuration must be set on
        // the type before this call to be part of it.
        parameters.setSerializeDocument(storage.serialize(new Document(type)));
        db.setProcessingParametersEntity(parameters);
        ItemEntity item = new ItemEntity();
        item.setItemName(itemName);
        item.setItemTypeName("Invoice");
        item.setItemCreatedTimeStamp(new Date());
        db.insertOrReplaceItem(context, item);
        // The item is also made the current item, and saveImage below is given only its name.
        db.setItemEntity(item);

        // The second argument is null and the page is marked as a document; the returned id is
        // used to read the stored page back.
        long pageId = storage.saveImage(new Image(page(Color.GRAY)), null, item.getItemName(),
                Globals.ImageType.DOCUMENT.ordinal());
        PageEntity page = db.getPage(context, pageId);
        File saved = new File(page.getImageFilePath());
        assertTrue(saved.exists());
        // The page must land in a folder named after the item inside the user directory.
        assertEquals(new File(storage.getUserDirectory(), itemName), saved.getParentFile());
        ImageProcessingManager.getInstance(context).enqueueItemPages(item, context);
        return page;
    }

    private Intent broadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        waitFor(() -> sent.stream().anyMatch(i -> action.equals(i.getAction())));
        // Returns the earliest matching intent, so with several pages queued it is the first one
        // broadcast.
        return sent.stream().filter(i -> action.equals(i.getAction())).findFirst().get();
    }

    private Message reply() {
        waitFor(() -> !replies.isEmpty());
        // The reply is read but not removed, which is enough because each test sends a single
        // request.
        return replies.get(0);
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // idleFor advances the main looper's clock by 100 ms and runs what is due, while the
            // 10 ms sleep gives background threads real time; 500 rounds come to about five
            // seconds of wall time and fifty of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.getAsBoolean()) {
            fail("timed out");
        }
    }

    /** A 40 x 30 page with a dark band, so the engine has something to work on. */
    private static Bitmap page(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // eraseColor fills the whole page, then row 3 is painted black across all 40 columns.
        bitmap.eraseColor(color);
        for (int x = 0; x < 40; x++) {
            bitmap.setPixel(x, 3, Color.BLACK);
        }
        return bitmap;
    }
}
