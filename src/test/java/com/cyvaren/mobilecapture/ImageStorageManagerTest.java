/*
 * Tests the import of cases left in the cache directory by an older storage layout. Each test
 * writes a case folder of PNG pages and a serialized caselist file naming the folder, item and
 * type, calls importPendingCases on the cache path, and reads the created item and pages back from
 * the database. The storage manager and database are singletons, so teardown clears both.
 */
package com.cyvaren.mobilecapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvaren.mobilecapture.dbentities.ItemEntity;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.sdk.kmc.model.PendingCaseSummary;
import com.cyvaren.mobilecapture.utilities.Globals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageStorageManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseManager db = DatabaseManager.getInstance();

    @After
    public void cleanup() {
        ImageStorageManager.getInstance(context).cleanup();
        db.cleanup();
    }

    @Test
    public void legacyCasesAreImportedAsItemsWithUnprocessedPages() throws Exception {
        AppPreferences.getInstance().initialize(context);
        // The cache directory is the folder whose path is passed to the import below, and the case
        // folder and caselist are placed directly in it.
        File cache = context.getCacheDir();
        File caseFolder = new File(cache, "old-case");
        caseFolder.mkdirs();
        // Pages are numbered by name, and a page without a processed PNG is imported as well.
        for (String name : new String[] {"p1-raw.png", "p1-proc.png", "p2-raw.png", "p3-raw.png", "p4-raw.png"})
            writePng(new File(caseFolder, name));
        // The caselist holds one serialized summary: the folder name, the item name and the type
        // name, in the order the asserts below check them.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cache, "caselist")))) {
            out.writeObject(new PendingCaseSummary("old-case", "Case 1", "Invoice"));
        }

        ImageStorageManager storage = ImageStorageManager.getInstance(context);
        storage.importPendingCases(cache.getAbsolutePath());

        ItemEntity item = db.getAllItems(context).get(0);
        assertEquals("Case 1", item.getItemName());
        assertEquals("Invoice", item.getItemTypeName());
        List<PageEntity> pages = db.getPagesForItem(context, item.getItemId());
        assertEquals(4, pages.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(Globals.ImageType.DOCUMENT.name(), pages.get(i).getImageType());
            assertEquals(DatabaseManager.ProcessingStates.UNPROCESSED.ordinal(), (long) pages.get(i).getProcessingStatus());
            // Each page ends up as pN.jpg in a folder named after the case under the user
            // directory, so p1-raw.png becomes p1.jpg.
            assertEquals(new File(storage.getUserDirectory() + "old-case", "p" + (i + 1) + ".jpg").getPath(), pages.get(i).getImageFilePath());
            assertTrue(new File(pages.get(i).getImageFilePath()).length() > 0);
        }
        // Only page 1 had a processed PNG, so only it gets a processed path.
        assertTrue(pages.get(0).getProcessedImageFilePath() != null && pages.get(1).getProcessedImageFilePath() == null);
        // After import the old case folder and the caselist are both gone.
        assertFalse(caseFolder.exists());
        assertFalse(new File(cache, "caselist").exists());
    }

    @Test
    public void legacyImportSkipsUndecodablePageAndImportsTheRest() throws Exception {
        AppPreferences.getInstance().initialize(context);
        File cache = context.getCacheDir();
        // Like a device, the decoder returns null for bytes that are no image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File caseFolder = new File(cache, "bad-case");
        caseFolder.mkdirs();
        writePng(new File(caseFolder, "p1-raw.png"));
        try (FileOutputStream out = new FileOutputStream(new File(caseFolder, "p2-raw.png"))) {
            // The second page holds text bytes, which the decoder set up above rejects.
            out.write("not a png".getBytes("US-ASCII"));
        }
        writePng(new File(caseFolder, "p3-raw.png"));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cache, "caselist")))) {
            out.writeObject(new PendingCaseSummary("bad-case", "Case 2", "Invoice"));
        }

        ImageStorageManager storage = ImageStorageManager.getInstance(context);
        storage.importPendingCases(cache.getAbsolutePath());

        List<PageEntity> pages = db.getPagesForItem(context, db.getAllItems(context).get(0).getItemId());
        // Three raw pages minus the undecodable one leave two; the survivors keep their numbers,
        // so the second stored page is p3.jpg.
        assertEquals(2, pages.size());
        assertEquals(new File(storage.getUserDirectory() + "bad-case", "p1.jpg").getPath(), pages.get(0).getImageFilePath());
        assertEquals(new File(storage.getUserDirectory() + "bad-case", "p3.jpg").getPath(), pages.get(1).getImageFilePath());
        assertTrue(new File(pages.get(1).getImageFilePath()).length() > 0);
        assertFalse(new File(storage.getUserDirectory() + "bad-case", "p2.jpg").exists());
    }

    private static void writePng(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An empty 8 x 6 bitmap is enough for the decoder to return an image.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
