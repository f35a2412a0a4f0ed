package com.cyvaren.mobilecapture.views;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.logistics.CaptureServerHost;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

/**
 * A returning user's start: the home screen logs in to the capture-server stand-in on its own and
 * shows the Scan list. Helpers click through the screens the way a user does.
 */
public abstract class LoggedInScreens extends AppJobTest {
    File jobs;
    File data;
    HomeActivity home;

    /** The stand-in serves a copy of its data, which a test may change. */
    @Override
    protected HttpServer startServer() throws Exception {
        jobs = folder.newFolder("jobs");
        data = folder.newFolder("data");
        org.apache.commons.io.FileUtils.copyDirectory(new File("stubs/data/capture-server"), data);
        return CaptureServerHost.start(0, data, jobs);
    }

    @Before
    public void logIn() throws Exception {
        processor.setLogisticReceiver(msg -> { });
        prefs.putBoolean("use cyvaren server", false);
        prefs.putStringValue("kfx_servertype", "KFS");
        prefs.putStringValue("kfx_username", "jsmith");
        prefs.setServerPassword("Secret-1");
        prefs.putBoolean("explicit_logout", false);
        prefs.putBoolean(prefs.favouriteEnabledKey, true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> shown() instanceof ScanDocumentsFragment && list().getCount() > 0);
    }

    Fragment shown() {
        return home.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    ListView list() {
        return shown().getView().findViewById(R.id.lv_scan_docs_list);
    }

    /** Waits for the screen to start the given activity (the permission request before it is skipped). */
    static Intent started(android.app.Activity from, Class<?> type) throws Exception {
        Intent[] next = {null};
        await(() -> {
            for (Intent i; next[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()))
                    next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    /** Opens a drawer entry by its title, as a tap on the drawer row does. */
    void openMenu(int title) {
        menu(home, title);
    }

    int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.doctypetextview)).getText().toString()))
                return i;
        }
        return -1;
    }

    /** Picks a type on the Scan list; the capture screen it starts takes one page and returns. */
    Intent captureOnePage(String type) throws Exception {
        shadowOf(list()).performItemClick(position(list(), type));
        Intent capture = started(home, Capture.class);
        Bitmap page = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        long pageId = ImageStorageManager.getInstance(context).saveImage(new Image(page), null,
                DocumentTypeManager.getInstance().getCurrentTypeName(), Globals.ImageType.DOCUMENT.ordinal());
        org.junit.Assert.assertTrue(pageId > 0);
        shadowOf(home).receiveResult(capture, Globals.ResultState.RESULT_OK.ordinal(), new Intent().putExtra("capture_count", 1));
        return started(home, ItemDetailsActivity.class);
    }

    ActivityController<ItemDetailsActivity> controller;
    ItemDetailsActivity details;

    /** Item details of a new item of the type with one captured page, once the page is processed. */
    void openDetails(String type) throws Exception {
        controller = Robolectric.buildActivity(ItemDetailsActivity.class, captureOnePage(type)).setup();
        details = controller.get();
        await(() -> pages().get(0).getProcessingStatus() == DatabaseManager.ProcessingStates.PROCESSED.ordinal());
    }

    List<PageEntity> pages() {
        return DatabaseManager.getInstance().getPagesForItem(context, DatabaseManager.getInstance().getItemEntity().getItemId());
    }
}
