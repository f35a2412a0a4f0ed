/*
 * Runs whole capture jobs through the app's screens under Robolectric. Each test logs in to a
 * local CaptureServerHost, launches splash and home, picks the Invoice type and drives the Capture
 * activity that follows. Setup writes a plain white frame and puts its path in the camera.frame
 * system property before any capture screen opens. Robolectric starts nothing by itself, so the
 * preview and gallery activities are built from the intents Capture starts, and their results are
 * handed back with receiveResult. Results are then checked in the DatabaseManager singleton and
 * the preferences, with await covering background processing.
 */
package com.cyvaren.mobilecapture.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.widget.TextView;

import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.kmc.kui.uicontrols.data.Flash;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.dbentities.PageEntity;

import com.cyvaren.mobile.sdk.logistics.CaptureServerHost;
import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentProcessor;
import com.cyvaren.mobilecapture.DocumentProcessorTest;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.customgallery.GalleryActivity;
import com.cyvaren.mobilecapture.ImageProcessingManager;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.advancedsettings.AdvancedSettingsManager;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Capture jobs from the home screen, logged in to the capture-server stand-in, camera fed a picture. */
@RunWith(RobolectricTestRunner.class)
public class CaptureFlowTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The server listens on a port picked at start and is stopped in stopHost, so each test gets a
     * fresh one.
     */
    private HttpServer host;
    /**
     * Holds the shared mReviewOriginalImage value from before the test; stopHost puts it back
     * because the batch test overwrites it on the singleton.
     */
    private String reviewOriginal;

    @Before
    public void logIn() throws Exception {
        // A white 400×260 ARGB frame, saved as lossless PNG, is the picture the camera is fed.
        Bitmap frame = Bitmap.createBitmap(400, 260, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        File file = folder.newFile("frame.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("camera.frame", file.getPath());
        // Port 0 lets the system choose a free port. The jobs folder is created inside the JUnit
        // temporary folder and is removed with it.
        host = CaptureServerHost.start(0, new File("stubs/data/capture-server"), folder.newFolder("jobs"));
        // The URL is built from the port actually bound, so the app always talks to this test's
        // server.
        String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/KFS/axis2/services/";
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.initialize(context);
        // The server settings and credentials are written before login runs, because login is what
        // reads them.
        prefs.putBoolean("use cyvaren server", false);
        prefs.putBoolean("show_coach_screen", false);
        prefs.putStringValue("kfx_url", url);
        prefs.putStringValue("kfx_hostname", "127.0.0.1");
        prefs.putStringValue("kfx_servertype", "KFS");
        prefs.putStringValue("kfx_username", "jsmith");
        prefs.setServerPassword("Secret-1");
        DocumentProcessor processor = DocumentProcessor.getInstance();
        // A home screen of an earlier test may still be the receiver.
        processor.setLogisticReceiver(msg -> { });
        processor.login(context);
        // Login finishes in the background, so setup waits until the session is open and the list
        // update has completed.
        DocumentProcessorTest.await(() -> processor.isLoggedIn() && processor.isListUpdateComplete());
        // The global status is set to online by hand, to match the session just opened.
        Globals.appLoginStatus = Globals.AppLoginStatus.LOGIN_ONLINE;
        // Saved before any test changes it, so stopHost can restore it.
        reviewOriginal = AdvancedSettingsManager.getInstance().mReviewOriginalImage;
        // Camera and storage permissions are granted up front; the permission tests deny storage
        // again themselves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopHost() {
        // The server stops first. Then the settings field is restored and the singleton managers
        // drop their state, so the next test starts from a blank session.
        host.stop(0);
        AdvancedSettingsManager.getInstance().mReviewOriginalImage = reviewOriginal;
        DocumentTypeManager.getInstance().cleanup();
        ImageStorageManager.getInstance(context).cleanup();
        ImageProcessingManager.getInstance(context).cleanup();
        DatabaseManager.getInstance().cleanup();
    }

    /** Lets the main looper run, its clock going on, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each pass sleeps 10 ms of real time for background threads and advances the main
        // looper's clock by 100 ms. At most 300 passes run, which is about 3 s of real time and 30
        // s of looper time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the loop, so a condition that is still false after the last pass
        // fails the test instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    /** Home screen: the user picks a document type; the capture screen it starts. */
    private ActivityController<Capture> openCapture(String type) throws Exception {
        // The app is entered through its launcher intent, as from the device's home screen, and
        // the splash's next started activity must be HomeActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Activities that home started on its own are drained and logged, so the next intent read
        // after prepareCapture is the one it asked for.
        while ((intent = shadowOf(home).getNextStartedActivity()) != null)
            System.out.println("STARTED " + intent);
        home.prepareCapture(type);
        // The intent is only peeked at until it appears, so it stays in the queue for the line
        // below to take.
        DocumentProcessorTest.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Capture.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, and the idle lets work posted by the capture
        // screen run.
        ActivityController<Capture> capture = Robolectric.buildActivity(Capture.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return capture;
    }

    @Test
    public void autoShotPreviewedAcceptedSavedToItemAndQueued() throws Exception {
        ActivityController<Capture> capture = openCapture("Invoice");
        // Nothing is clicked here: the test waits for Capture itself to start QuickPreviewActivity
        // after its automatic shot.
        await(() -> shadowOf(capture.get()).peekNextStartedActivity() != null);
        Intent previewIntent = shadowOf(capture.get()).getNextStartedActivity();
        assertEquals(QuickPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        QuickPreviewActivity preview = Robolectric.buildActivity(QuickPreviewActivity.class, previewIntent).setup().get();
        // One second of looper time lets the preview finish loading before its Use button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        preview.findViewById(R.id.rl_image_use_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.isFinishing());
        // The preview's result code and intent are passed to Capture by hand. Capture then
        // finishes and reports one captured page in capture_count.
        shadowOf(capture.get()).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(capture.get().isFinishing());
        assertEquals(1, shadowOf(capture.get()).getResultIntent().getIntExtra("capture_count", 0));

        DatabaseManager db = DatabaseManager.getInstance();
        // Pages are looked up under the item that the database singleton holds as current.
        List<PageEntity> pages = db.getPagesForItem(context, db.getItemEntity().getItemId());
        assertEquals(1, pages.size());
        assertTrue(new File(pages.get(0).getImageFilePath()).exists());
        // The page is read again on each pass until its status equals the PROCESSED ordinal, and
        // only then must the processed file exist.
        await(() -> db.getPage(context, pages.get(0).getPageId()).getProcessingStatus() == DatabaseManager.ProcessingStates.PROCESSED.ordinal());
        assertTrue(new File(pages.get(0).getProcessedImageFilePath()).exists());
    }

    @Test
    public void batchPagesCountedShutterTakesOneDoneReturnsThem() throws Exception {
        // Set on the shared singleton for this test only; stopHost restores the earlier value.
        AdvancedSettingsManager.getInstance().mReviewOriginalImage = "false";
        AppPreferences.getInstance().putInt("manual_capture_time", 1);
        ActivityController<Capture> screen = openCapture("Invoice");
        Capture capture = screen.get();
        TextView count = capture.findViewById(R.id.countText);
        // Two automatic shots must be counted before the shutter is used.
        await(() -> "2".equals(count.getText().toString()));
        View shutter = capture.findViewById(R.id.iv_manual_capture);
        // The shutter is not clicked until it is visible.
        await(() -> shutter.getVisibility() == View.VISIBLE);
        String before = count.getText().toString();
        shutter.performClick();
        // The clock stands still: only the shutter's shot is taken.
        DocumentProcessorTest.await(() -> !before.equals(count.getText().toString()));
        // Exactly one more page: if before reads 2, the count must now read 3, so no automatic
        // shot was added alongside the shutter's.
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(count.getText().toString()));
        // A second of looper time before Done lets pending work from the shot settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        capture.findViewById(R.id.rl_done_layout).performClick();
        await(capture::isFinishing);
        // The finished screen is taken through the rest of its lifecycle before the database is
        // read.
        screen.pause().stop().destroy();
        DatabaseManager db = DatabaseManager.getInstance();
        List<PageEntity> pages = db.getPagesForItem(context, db.getItemEntity().getItemId());
        // The count Capture returns must match the pages stored for the current item. There are at
        // least three: two automatic shots plus the shutter's.
        assertEquals(pages.size(), shadowOf(capture).getResultIntent().getIntExtra("capture_count", 0));
        assertTrue(pages.size() >= 3);
        // Only the newest page is awaited here.
        await(() -> db.getPage(context, pages.get(pages.size() - 1).getPageId()).getProcessingStatus() == DatabaseManager.ProcessingStates.PROCESSED.ordinal());
    }

    @Test
    public void galleryAsksPermissionPickedPhotoBecomesPageWithItsLocation() throws Exception {
        // A 300×200 white JPEG that gets EXIF GPS rationals of 48°30'0" N and 9°15'0" W, which are
        // 48.5 and −9.25 in decimal degrees.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        File file = folder.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "48/1,30/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "9/1,15/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
        exif.saveAttributes();
        // The photo is inserted into MediaStore's external images so the gallery has one image to
        // list.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try (OutputStream out = context.getContentResolver().openOutputStream(
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row))) {
            Files.copy(file.toPath(), out);
        }
        // Storage is denied after the setup grant. Tapping the gallery then shows an explanation
        // dialog, and its positive button leads to the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Capture capture = openCapture("Invoice").get();
        capture.findViewById(R.id.ll_gallery_view).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(capture).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The test grants the permission and answers the request itself, as the system dialog
        // would, and only then does Capture start the gallery.
        capture.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent galleryIntent = shadowOf(capture).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, galleryIntent).setup().get();
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        // The gallery fills its grid asynchronously; the one entry is the inserted photo.
        DocumentProcessorTest.await(() -> grid.getAdapter().getCount() == 1);
        // Tapping the row selects the photo, and the bottom bar confirms the choice and finishes
        // the gallery with its result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        gallery.findViewById(R.id.llBottomContainer).performClick();
        DocumentProcessorTest.await(gallery::isFinishing);
        // The gallery's result goes back to Capture by hand, as with the preview.
        shadowOf(capture).receiveResult(galleryIntent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals(1, shadowOf(capture).getResultIntent().getIntExtra("capture_count", 0));

        DatabaseManager db = DatabaseManager.getInstance();
        PageEntity page = db.getPagesForItem(context, db.getItemEntity().getItemId()).get(0);
        // Latitude and longitude are stored as strings; they are parsed and compared to within
        // 1e-6 degrees.
        assertEquals(48.5, Double.parseDouble(page.getImageLatitude()), 1e-6);
        // The W reference is what makes the longitude negative.
        assertEquals(-9.25, Double.parseDouble(page.getImageLongitude()), 1e-6);
        await(() -> db.getPage(context, page.getPageId()).getProcessingStatus() == DatabaseManager.ProcessingStates.PROCESSED.ordinal());
    }

    @Test
    public void refusedStoragePermissionOpensNoGallery() throws Exception {
        Capture capture = galleryAskingForStorage();
        ShadowActivity.PermissionsRequest asked = shadowOf(capture).getLastRequestedPermission();
        // A denied answer must show the permission-denied toast.
        capture.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.toast_permission_denied), ShadowToast.getTextOfLatestToast());
        // Only the permission request was started, no gallery.
        assertEquals(null, shadowOf(capture).getNextStartedActivity().getComponent());
        // After that the queue of started intents is empty, so the gallery never opened.
        assertEquals(null, shadowOf(capture).getNextStartedActivity());
        // The gallery button can be used again for another try.
        assertTrue(capture.findViewById(R.id.ll_gallery_view).isEnabled());
    }

    @Test
    public void interruptedStoragePermissionRequestEnablesTheGalleryAgain() throws Exception {
        Capture capture = galleryAskingForStorage();
        // The gallery button stays disabled while the request is pending.
        assertFalse(capture.findViewById(R.id.ll_gallery_view).isEnabled());
        // An interrupted request answers with no permissions and no results.
        capture.onRequestPermissionsResult(shadowOf(capture).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.toast_permission_denied), ShadowToast.getTextOfLatestToast());
        // An empty answer is treated as a refusal: the toast shows and the button is enabled
        // again.
        assertTrue(capture.findViewById(R.id.ll_gallery_view).isEnabled());
    }

    /** Gallery tapped without the storage permission, and the explanation accepted. */
    private Capture galleryAskingForStorage() throws Exception {
        // The same denial and dialog as in the gallery test. It stops before the permission answer
        // so each test can give its own.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Capture capture = openCapture("Invoice").get();
        capture.findViewById(R.id.ll_gallery_view).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return capture;
    }

    @Test
    public void flashCyclesOffAutoTorchTorchAndIsKept() throws Exception {
        ActivityController<Capture> capture = openCapture("Invoice");
        View flash = capture.get().findViewById(R.id.imgFlashSelected);
        // The preference value expected after each tap, as Flash ordinals: AUTOTORCH, TORCH, OFF,
        // then AUTOTORCH again.
        int[] cycle = {Flash.AUTOTORCH.ordinal(), Flash.TORCH.ordinal(), Flash.OFF.ordinal(), Flash.AUTOTORCH.ordinal()};
        for (int mode : cycle) {
            flash.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // -1 as the default matches no ordinal, so a missing flash preference fails.
            assertEquals(mode, AppPreferences.getInstance().getInt("flash", -1));
        }
        // Pausing and stopping, then starting and resuming, mimics leaving the screen and
        // returning to it.
        capture.pause().stop();
        capture.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The capture view's first child is the ImageCaptureView, and its flash must still be
        // AUTOTORCH, the last mode chosen in the cycle.
        assertEquals(Flash.AUTOTORCH, ((ImageCaptureView) ((ViewGroup) capture.get().findViewById(R.id.capture_view)).getChildAt(0)).getFlash());
    }
}
