/*
 * Covers the AppHelper singleton's file, path, GPS, network, navigation and offline-restore
 * helpers, plus some Globals enums and flags. Most tests call one helper and check its result. The
 * offline-restore test saves the document types, clears the type and database singletons, and
 * restores them to show the names survive. The network test clears its static listener when done.
 */
package com.cyvaren.mobilecapture.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.DatabaseManager.ProcessingStates;
import com.cyvaren.mobilecapture.dbentities.PageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppHelper helper = AppHelper.getInstance();

    @Test
    public void bitmapsAreWrittenInTheFormatOfTheirExtension() {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        String root = helper.getRootDirectory(context);
        // The root ends with a separator, so file names are appended to it directly.
        assertTrue(root.endsWith(File.separator));
        // Each extension picks its own format; reading each file back at 8 x 6 shows it was
        // written and decoded.
        for (String name : new String[]{"p.png", "p.jpg", "p_proc.tiff"}) {
            helper.saveBitmap(bitmap, root + name);
            Bitmap read = helper.loadBitmapFromPath(root + name);
            assertEquals(name, 8, read.getWidth());
            assertEquals(name, 6, read.getHeight());
        }
        String jpeg = helper.getJpegFileName(root + "p_proc.tiff");
        // The "_proc" part is dropped and the extension becomes jpg, so root/p_proc.tiff maps to
        // root/p.jpg.
        assertEquals(root + "p.jpg", jpeg);
        // The JPEG from the loop is deleted first, so the exists check proves generateJpeg wrote
        // the file.
        new File(jpeg).delete();
        helper.generateJpeg(jpeg, root + "p_proc.tiff");
        assertTrue(new File(jpeg).exists());
    }

    @Test
    public void pathsAndTypesFollowTheFileNames() {
        assertEquals("/a/1.tiff", helper.getOriginalFilePath("/a/1" + AppConstants.procTiffSuffix));
        assertEquals("jpeg", helper.getFileExtension("/a.b/1.jpeg"));
        // The dot in the folder name is not taken as an extension; with none in the file name the
        // result is null.
        assertNull(helper.getFileExtension("/a.b/1"));
        assertEquals(Image.ImageMimeType.MIMETYPE_JPEG, helper.getImageMimeType("jpeg"));
        // The mime type is found from a bare extension or a full path, and an upper-case TIF still
        // maps to TIFF.
        assertEquals(Image.ImageMimeType.MIMETYPE_TIFF, helper.getImageMimeType("/a/1_proc.TIF"));
        assertNull(helper.getImageMimeType("/a/notes.txt"));
    }

    @Test
    public void gpsTagsBecomeSignedDegrees() {
        // Each GPS value is three rationals for degrees, minutes and seconds, followed by its
        // reference letter.
        String[] degrees = helper.convertLatitudeLongitude(new String[]{"51/1,30/1,0/1", "N", "0/1,7/1,30/1", "W"});
        // 51 + 30/60 + 0/3600 = 51.5 for the northern latitude.
        assertEquals(51.5, Double.parseDouble(degrees[0]), 1e-9);
        // 0 + 7/60 + 30/3600 = 0.125, made negative because the reference is W.
        assertEquals(-0.125, Double.parseDouble(degrees[1]), 1e-9);
        // A component that is not a rational makes the whole result null.
        assertNull(helper.convertLatitudeLongitude(new String[]{"x", "N", "0/1", "E"}));
        // A camera page saved while a gallery pick is under way has no original picture.
        assertNull(helper.getLatitudeLongitude("/a/1.jpg", null));
    }

    @Test
    public void networkChangeReachesTheCurrentListener() {
        final Boolean[] heard = new Boolean[1];
        AppConstants.networkChangedListener = available -> heard[0] = available;
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        // The default shadow network is connected, so the listener hears true.
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(heard[0]);
        // With no active network the same intent reports false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(heard[0]);
        assertFalse(helper.isInternetAccessible(context));
        // The listener is static, so it is cleared to keep later tests from calling into this one.
        AppConstants.networkChangedListener = null;
    }

    @Test
    public void goingOnlineEndsTheScreenWithTheLoginExtra() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // navigateToLogin is expected to finish the screen with RESULT_OK's ordinal as the result
        // code and the login flag as an extra.
        helper.navigateToLogin(activity);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Globals.ResultState.RESULT_OK.ordinal(), shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("app_offline_to_login", false));
    }

    @Test
    public void documentPagesDecideWhetherAnItemIsProcessed() {
        PageEntity photo = page(Globals.ImageType.PHOTO, ProcessingStates.UNPROCESSED);
        PageEntity failed = page(Globals.ImageType.DOCUMENT, ProcessingStates.PROCESSFAILED);
        PageEntity done = page(Globals.ImageType.DOCUMENT, ProcessingStates.PROCESSED);
        // The photo page is ignored whatever its state; with false a failed document page still
        // counts as finished, with true it does not.
        assertTrue(helper.arePagesProcessed(Arrays.asList(photo, failed, done), false));
        assertFalse(helper.arePagesProcessed(Arrays.asList(photo, failed, done), true));
        assertTrue(helper.arePagesProcessed(Arrays.asList(photo, done), true));
        // A document page still being processed makes the item unprocessed.
        assertFalse(helper.arePagesProcessed(Arrays.asList(page(Globals.ImageType.DOCUMENT, ProcessingStates.PROCESSING)), false));
    }

    @Test
    public void documentTypesOfTheLastLoginAreRestoredOffline() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.initialize(context);
        // After a reset nothing has been saved, so the restore leaves no regular names.
        prefs.resetPreferences(context);
        DocumentTypeManager types = DocumentTypeManager.getInstance();
        helper.restoreDocumentTypes(context, DatabaseManager.getInstance(), prefs, types);
        assertTrue(types.getRegularNames().isEmpty());

        types.setNames(new ArrayList<>(Arrays.asList("Receipts", "AssistCyvaren_Card", "Invoice")));
        helper.saveDocumentTypes(context, DatabaseManager.getInstance(), prefs, types);
        // Clearing both singletons means the names below can only come from what was saved.
        types.cleanup();
        DatabaseManager.getInstance().cleanup();

        types = DocumentTypeManager.getInstance();
        helper.restoreDocumentTypes(context, DatabaseManager.getInstance(), prefs, types);
        // The names come back as Invoice, Receipts, then the card type last, not in the order they
        // were set.
        assertEquals(Arrays.asList("Invoice", "Receipts", "AssistCyvaren_Card"), types.getDocumentNames());
        // The restored user record carries the helper's current user name.
        assertEquals(helper.getUser(), DatabaseManager.getInstance().getUserInformationEntity().getUserName());
        types.cleanup();
    }

    @Test
    public void enumOrdersMatchThePlatformCodes() {
        // RESULT_CANCELED has ordinal 0, the platform's cancel code, so these ordinals can serve
        // as activity result codes.
        assertEquals(Activity.RESULT_CANCELED, Globals.ResultState.RESULT_CANCELED.ordinal());
        assertEquals(0, Globals.Messages.MESSAGE_DEFAULT.ordinal());
        assertEquals("KTA_AZURE", Globals.getServerTypeName(2));
        // getServerTypeName maps an index to its name, and getServerTypeNames lists three entries.
        assertEquals(3, Globals.getServerTypeNames(context).size());
        Globals.appLoginStatus = Globals.AppLoginStatus.LOGIN_OFFLINE;
        Globals.appModeStatus = Globals.AppModeStatus.OFFLINE_MODE;
        assertTrue(Globals.isOfflineLogin());
        Globals.appModeStatus = Globals.AppModeStatus.FORCE_OFFLINEMODE;
        // An offline login counts only in plain offline mode, not in forced offline mode.
        assertFalse(Globals.isOfflineLogin());
    }

    private PageEntity page(Globals.ImageType type, ProcessingStates state) {
        PageEntity page = new PageEntity();
        page.setImageType(type.name());
        page.setProcessingStatus((long) state.ordinal());
        return page;
    }
}
