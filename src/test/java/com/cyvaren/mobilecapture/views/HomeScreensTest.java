/*
 * Tests the Scan, Pending and Favourites lists of the home screen. Each test starts from
 * LoggedInScreens, whose setup logs in and waits for the Scan list to fill. One test taps Invoice
 * and checks that a capture starts for an item of that type. Another captures and processes a
 * page, then checks the pending row's date and thumbnail, opens the item and deletes it along with
 * its image file. A third marks Invoice as a favourite, captures from it and removes it. The
 * pending test takes the TIFF reader out of the global ImageIO registry, and readTiffAgain puts it
 * back after each test.
 */
package com.cyvaren.mobilecapture.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.dbentities.ItemEntity;
import com.cyvaren.mobilecapture.dbentities.PageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The Scan, Pending and Favourites lists of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends LoggedInScreens {
    @Test
    public void scanListShowsTheServerTypesAndStartsACapture() throws Exception {
        ListView list = list();
        assertTrue(list.getAdapter().getCount() >= 2);
        // Stays -1 when no entry is Invoice; when several match, the loop keeps the last position.
        int invoice = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if ("Invoice".equals(list.getAdapter().getItem(i)))
                invoice = i;
        shadowOf(list).performItemClick(invoice);
        Intent capture = started(home, Capture.class);
        // The item entity already carries the picked type name once the capture screen has been
        // started.
        assertEquals("Invoice", DatabaseManager.getInstance().getItemEntity().getItemTypeName());
    }

    /**
     * Holds the provider removed by the pending test; null in the other tests, so the After method
     * then does nothing.
     */
    private javax.imageio.spi.ImageReaderSpi tiff;

    @org.junit.After
    public void readTiffAgain() {
        // Registering it again keeps later tests in the same JVM able to read TIFF through
        // ImageIO.
        if (tiff != null)
            javax.imageio.spi.IIORegistry.getDefaultInstance().registerServiceProvider(tiff);
    }

    @Test
    public void pendingItemsAreListedWithTheirDateAndThumbnailOpenedAndDeletedWithTheirImages() throws Exception {
        openDetails("Invoice");
        ItemEntity item = DatabaseManager.getInstance().getItemEntity();
        File image = new File(DatabaseManager.getInstance().getPagesForItem(context, item.getItemId()).get(0).getImageFilePath());
        assertTrue(image.exists());
        // Android's BitmapFactory reads no TIFF; Robolectric's, which reads through ImageIO, is kept from it.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        tiff = javax.imageio.ImageIO.getImageReadersByFormatName("tiff").next().getOriginatingProvider();
        // Removes the first TIFF reader's provider from the default registry.
        javax.imageio.spi.IIORegistry.getDefaultInstance().deregisterServiceProvider(tiff);
        openMenu(R.string.menu_pending_docs);
        assertTrue(shown() instanceof PendingDocumentsFragment);
        GridView grid = shown().getView().findViewById(R.id.lv_pending_docs);
        assertEquals(1, grid.getAdapter().getCount());
        android.view.View row = grid.getAdapter().getView(0, null, grid);
        // The row's date must be exactly what AppHelper.formatTimestamp makes of the item's
        // creation time.
        assertEquals(com.cyvaren.mobilecapture.utilities.AppHelper.formatTimestamp(context, item.getItemCreatedTimeStamp()),
                ((android.widget.TextView) row.findViewById(R.id.timetextview)).getText().toString());
        // The processed page, the engine's TIFF, gives the thumbnail.
        android.widget.ImageView thumbnail = row.findViewById(R.id.defDocIcon);
        // The cast assumes the thumbnail's drawable is a BitmapDrawable; the wait ends once it
        // holds a decoded bitmap.
        await(() -> ((android.graphics.drawable.BitmapDrawable) thumbnail.getDrawable()).getBitmap() != null);

        grid.performItemClick(row, 0, 0);
        Intent details = started(home, ItemDetailsActivity.class);
        assertEquals(item.getItemName(), details.getStringExtra("item_name"));

        // A long press puts the grid into select mode, which shows the delete control.
        grid.getOnItemLongClickListener().onItemLongClick(grid, row, 0, 0);
        shown().getView().findViewById(R.id.ll_delete_pending_document).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        // Runs the work the confirm button posted to the main looper before the list is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again from the shown fragment rather than reusing the earlier reference.
        grid = shown().getView().findViewById(R.id.lv_pending_docs);
        assertEquals(0, grid.getAdapter().getCount());
        assertFalse(image.exists());
    }

    @Test
    public void aTypeMadeAFavouriteIsListedCapturesAndIsRemoved() throws Exception {
        int invoice = position(list(), "Invoice");
        // The row view comes straight from the adapter, and its star icon is tapped to add the
        // type as a favourite.
        list().getAdapter().getView(invoice, null, list()).findViewById(R.id.rl_fav_icon_layout).performClick();
        openMenu(R.string.menu_fav_docs);
        ListView favourites = shown().getView().findViewById(R.id.lv_fav_docs);
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals(0, position(favourites, "Invoice"));

        shadowOf(favourites).performItemClick(0);
        started(home, Capture.class);
        assertEquals("Invoice", DatabaseManager.getInstance().getItemEntity().getItemTypeName());

        // Tapping the star again on the favourites row removes it, both from the adapter and from
        // the home screen's favourites.
        favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.rl_fav_icon_layout).performClick();
        assertEquals(0, favourites.getAdapter().getCount());
        assertTrue(home.getFavourites().isEmpty());
    }
}
