/*
 * Exercises DatabaseManager, the shared manager that stores items, pages, users, settings,
 * processing parameters and favourites through the application's DAO session. Most tests set a
 * current item, act on it, then give the application a new daoSession so the following reads fetch
 * rows instead of entities already loaded. Some calls depend on the manager's current state:
 * adding a page needs a current item, and saving settings needs a current user from
 * refreshUserData. cleanup is called after each test because the manager instance is shared.
 */
package com.cyvaren.mobilecapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvaren.mobilecapture.DatabaseManager.ProcessingStates;
import com.cyvaren.mobilecapture.dbentities.Favourite;
import com.cyvaren.mobilecapture.dbentities.ItemEntity;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.dbentities.UserInformationEntity;
import com.cyvaren.mobilecapture.utilities.Globals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The Robolectric application is the app's own KMCApplication, which holds the DAO master and
     * session used below.
     */
    private final KMCApplication app = (KMCApplication) context;
    private final DatabaseManager db = DatabaseManager.getInstance();

    @After
    public void dropCaches() {
        db.cleanup();
    }

    /**
     * Saves an offline invoice item for the given user on server KFS and host "host". After the
     * insert the item has the id used by later lookups.
     */
    private ItemEntity newItem(String user) {
        ItemEntity item = new ItemEntity();
        item.setItemName("item");
        item.setItemTypeName("Invoice");
        item.setItemCreatedTimeStamp(new Date());
        item.setServerId("KFS");
        item.setHostname("host");
        item.setUserId(user);
        item.setIsOffline(true);
        db.insertOrReplaceItem(context, item);
        return item;
    }

    /** Forgets every loaded entity, as a new start of the app would. */
    private void newSession() {
        app.daoSession = app.getDaoMaster().newSession();
    }

    @Test
    public void pagesAreAddedReorderedAndKeepTheirStatus() {
        db.setItemEntity(newItem("ann"));
        // addPage returns the new page's id. The image type is passed as an ordinal, and the
        // processed path may be null.
        long first = db.addPage(context, Globals.ImageType.DOCUMENT.ordinal(), "/a/1.jpeg", "/a/1_proc.tiff");
        long second = db.addPage(context, Globals.ImageType.PHOTO.ordinal(), "/a/2.jpeg", null);
        long third = db.addPage(context, Globals.ImageType.DOCUMENT.ordinal(), "/a/3.jpeg", "/a/3_proc.tiff");
        Long itemId = db.getItemEntity().getItemId();
        assertEquals(3, db.getPageCount(context, itemId));

        ArrayList<PageEntity> pages = new ArrayList<>(db.getPagesForItem(context, itemId));
        // Moves the third page to the front, so the order [1,2,3] becomes [3,1,2].
        pages.add(0, pages.remove(2));
        // Sequence numbers are taken from the list order, and getPagesForItem returns pages in
        // that order after the new session.
        db.updateSequenceNumbers(context, pages);
        // Pages in the UNPROCESSED state are moved to PROCESSED for this item.
        db.changePagesStatus(context, itemId, ProcessingStates.UNPROCESSED, ProcessingStates.PROCESSED);

        // Without a new session the reads could return the same in-memory objects that were just
        // changed, instead of what was stored.
        newSession();
        List<PageEntity> stored = db.getPagesForItem(context, itemId);
        assertEquals(third, (long) stored.get(0).getPageId());
        assertEquals(first, (long) stored.get(1).getPageId());
        assertEquals(second, (long) stored.get(2).getPageId());
        assertEquals(ProcessingStates.PROCESSED.ordinal(), (long) stored.get(0).getProcessingStatus());
        // Two of the processed pages are DOCUMENT pages, and the photo is left out. Here the type
        // is passed as the enum's name, while addPage took its ordinal.
        assertEquals(2, db.getPagesByStatus(context, itemId, Globals.ImageType.DOCUMENT.name(), ProcessingStates.PROCESSED).size());
        assertEquals("ann", stored.get(1).getItemEntity().getUserId());
        // Within one session the same row maps to the same object, so getPage returns the instance
        // already in the list.
        assertSame(stored.get(1), db.getPage(context, first));
    }

    @Test
    public void noPageIsAddedWithoutACurrentItem() {
        // No item is current after cleanup, so addPage returns -1.
        assertEquals(-1, db.addPage(context, 0, "/a/1.jpeg", null));
    }

    @Test
    public void deletingAnItemDeletesItsPages() {
        db.setItemEntity(newItem("ann"));
        db.addPage(context, 0, "/a/1.jpeg", null);
        Long itemId = db.getItemEntity().getItemId();
        // Deleting the item also removes its pages: the page list comes back empty, and getItem
        // returns null.
        db.deleteItem(context, itemId);
        assertNull(db.getItem(context, itemId));
        assertTrue(db.getPagesForItem(context, itemId).isEmpty());
    }

    @Test
    public void loginFindsOrCreatesTheUserRowAndMarksItemsOnline() {
        ItemEntity item = newItem("ann");
        // Logging in as ann on KFS/host creates her user row and marks her items online, here the
        // offline item made by newItem.
        db.refreshUserData(context, "KFS", "host", "ann");
        UserInformationEntity user = db.getUserInformationEntity();
        assertNotNull(user.getUserInformationId());
        assertFalse(db.getItem(context, item.getItemId()).getIsOffline());

        // After cleanup, refreshing the same user finds the existing row rather than adding a
        // second one. The lookup matches user, host and server together, so another host finds
        // nothing.
        db.cleanup();
        DatabaseManager.getInstance().refreshUserData(context, "KFS", "host", "ann");
        assertEquals(user.getUserInformationId(), DatabaseManager.getInstance().getUserInformationEntity().getUserInformationId());
        assertEquals(1, db.getUserInformation(context, "ann", "host", "KFS").size());
        assertTrue(db.getUserInformation(context, "ann", "other", "KFS").isEmpty());
    }

    @Test
    public void settingsAndParametersBelongToTheCurrentUser() {
        DatabaseManager manager = DatabaseManager.getInstance();
        // With no current user, both saves return -1.
        assertEquals(-1, manager.saveSettings(context));
        assertEquals(-1, manager.saveProcessingParameters(context, "Invoice"));

        manager.refreshUserData(context, "KFS", "host", "bob");
        long settings = manager.saveSettings(context);
        // Saving again for the same user returns the same id, and so does saving the same document
        // type again. A different type gets its own row.
        assertEquals(settings, manager.saveSettings(context));
        long invoice = manager.saveProcessingParameters(context, "Invoice");
        assertEquals(invoice, manager.saveProcessingParameters(context, "Invoice"));
        assertTrue(invoice != manager.saveProcessingParameters(context, "Receipt"));

        // Reloaded, bob has one settings row and two documents, Invoice and Receipt.
        newSession();
        UserInformationEntity user = manager.getUserInformation(context, "bob", "host", "KFS").get(0);
        assertEquals(1, user.getSettings().size());
        assertEquals(2, user.getDocuments().size());
    }

    @Test
    public void processedPngInAFolderNamedPngIsConvertedBesideIt() throws Exception {
        // The PNG sits in a folder named png, and the converted TIFF is expected beside it in that
        // same folder.
        File folder = new File(context.getFilesDir(), "png");
        folder.mkdirs();
        File png = new File(folder, "scan.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        db.setItemEntity(newItem("ann"));
        long page = db.addPage(context, Globals.ImageType.DOCUMENT.ordinal(), "/a/1.jpeg", png.getPath());

        // The page's processed path is expected to point at the new scan.tiff, and that file must
        // be non-empty.
        db.convertProcessedImagesToTiff(context);

        newSession();
        File tiff = new File(folder, "scan.tiff");
        assertEquals(tiff.getPath(), db.getPage(context, page).getProcessedImageFilePath());
        assertTrue(tiff.length() > 0);
    }

    @Test
    public void favouritesAreFoundPerUserAndType() {
        Favourite favourite = new Favourite(null, "ann", "host", "KFS", "Invoice");
        db.insertOrReplaceFavourite(context, favourite);
        db.insertOrReplaceFavourite(context, new Favourite(null, "ann", "host", "KFS", "Receipt"));
        // A null type returns all of the user's favourites, while a type name returns only the
        // matching ones.
        assertEquals(2, db.getFavourites(context, "ann", "host", "KFS", null).size());
        assertEquals(1, db.getFavourites(context, "ann", "host", "KFS", "Invoice").size());
        // Deleting the Invoice favourite leaves the Receipt one, so only the Invoice lookup
        // becomes empty.
        db.deleteFavourite(context, favourite);
        assertTrue(db.getFavourites(context, "ann", "host", "KFS", "Invoice").isEmpty());
    }
}
