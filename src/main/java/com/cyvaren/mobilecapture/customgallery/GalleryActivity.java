/*
 * Shows the device's images in a grid and turns the user's picks into stored capture pages, then
 * returns how many were captured. onCreate reads the gift-card flag and request code, and init
 * then builds the adapter and loads the MediaStore file paths. Taps toggle selection; in gift-card
 * mode a single tap picks an image and finishes, while in the other mode the bottom bar starts the
 * work. LoadImagesTask decodes and saves each pick off the UI thread, then onPostExecute queues
 * the pages or hands the path to GiftCardManager and finishes with a capture_count result.
 */
package com.cyvaren.mobilecapture.customgallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.GiftCardManager;
import com.cyvaren.mobilecapture.ImageProcessingManager;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.views.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This class used to display the list of locally available Images.
 */
public class GalleryActivity extends BaseActivity
{
    private final String TAG = GalleryActivity.class.getSimpleName();
    private GalleryAdapter adapter;
    private GridView gridView;
    /**
     * Snapshot of the adapter's selected items taken when the task starts; LoadImagesTask reads it
     * on its background thread.
     */
    private ArrayList<GalleryImage> selectedImages;
    private LinearLayout bottomContainer;
    private DatabaseManager databaseManager = null;
    /**
     * Supplies the current type name that saved images are stored under, and the cached list of
     * stored file paths.
     */
    private DocumentTypeManager batch = null;
    /**
     * Set only in gift-card mode to the first selected path, then handed to GiftCardManager in
     * onPostExecute.
     */
    private String selectedPath;
    private ImageProcessingManager imageUploader;
    /**
     * Created in init on the UI thread, so runnables posted to it run on the UI thread.
     */
    private Handler handler;
    private ImageStorageManager captureManager = null;
    private AppHelper messageHelper = null;
    /**
     * Count of images handled by LoadImagesTask, returned to the caller as the capture_count
     * extra.
     */
    private int captureCount = 0;
    Globals.RequestCode requestCode;
    private RelativeLayout baseLayout;
    /**
     * True when the launching intent carries IsGiftcard=true; switches the screen to single-tap,
     * single-image mode with no done bar.
     */
    private boolean isGiftcard = false;

    /**
     * Done-bar handler for multi-select mode: it clears the loader's cache, snapshots the
     * selection and starts LoadImagesTask, or shows a toast when nothing is selected.
     */
    View.OnClickListener onDoneClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            adapter.clearCache();
            selectedImages = adapter.getSelectedItems();
            if(selectedImages.size()>0) {
                new LoadImagesTask().execute();
            }else{
                messageHelper.showToast(GalleryActivity.this,
                        getString(R.string.toast_press_done_without_selecting_an_image));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_gallery);
        setupActionBar();
        Bundle extras = getIntent().getExtras();

        // The flag stays false unless the extra is present.
        if (extras != null && getIntent().hasExtra("IsGiftcard")) {
            isGiftcard = extras.getBoolean("IsGiftcard");
        }

        actionBarTitle.setText(R.string.lbl_gallery);
        actionBarMenu.setImageResource(R.drawable.back_button);
        baseLayout = (RelativeLayout) findViewById(R.id.rl_base_layout);
        databaseManager = DatabaseManager.getInstance();
        imageUploader = ImageProcessingManager.getInstance(getApplicationContext());
        batch =  DocumentTypeManager.getInstance();
        captureManager = ImageStorageManager.getInstance(getApplicationContext());
        messageHelper = AppHelper.getInstance();

        requestCode = Globals.getRequestCode((Integer) extras.get(AppConstants.requestCodeKey));

        // Runs after the managers and the flag are set, because init reads isGiftcard to choose
        // the selection mode.
        init();
        actionBarMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Passing 0, 0 suppresses the transition animation when the screen closes.
        overridePendingTransition(0, 0);
        adapter.clearCache();
        finish();
        super.onBackPressed();
    }

    private void init()
    {
        handler = new Handler();
        gridView = (GridView) findViewById(R.id.gallery_grid);
        gridView.setFastScrollEnabled(true);
        adapter = new GalleryAdapter(getApplicationContext());

        // Gift-card mode is single-select, so the adapter hides the selection icons and the done
        // bar is hidden.
        adapter.setMultiSelect(!isGiftcard);

        if(isGiftcard){
            findViewById(R.id.llBottomContainer).setVisibility(View.GONE);
        } else {
            findViewById(R.id.llBottomContainer).setVisibility(View.VISIBLE);
        }

        gridView.setOnItemClickListener(onItemClickListener);
        gridView.setAdapter(adapter);
        bottomContainer = (LinearLayout) findViewById(R.id.llBottomContainer);
        bottomContainer.setOnClickListener(onDoneClickListener);
        // The worker thread only prepares a Looper and posts to the UI-thread handler. The posted
        // runnable quits that Looper, which ends Looper.loop so the thread exits, and then loads
        // the MediaStore list and gives it to the adapter on the UI thread.
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                Looper.prepare();
                final Looper threadLooper = Looper.myLooper();
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        threadLooper.quit();
                        adapter.setItems(loadGalleryImages());
                    }
                });
                Looper.loop();
            }
        };
        thread.start();
    }



    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        {
            // The path is checked by extension before the item can be selected; an unsupported
            // file only raises a toast.
            GalleryImage selectedImage = (GalleryImage)adapter.getItemAt(position);

            if (isSupportedImage(selectedImage.path.toString())) {
                adapter.toggleSelection(v, position);

                // In gift-card mode the tap itself completes the pick, and the task starts at once
                // without the done bar. Tapping an already selected item deselects it instead,
                // which leaves an empty selection and starts no task.
                if(isGiftcard){
                    adapter.clearCache();
                    selectedImages = adapter.getSelectedItems();
                    if(selectedImages.size()>0) {
                        new LoadImagesTask().execute();
                    }
                }
            } else {
                messageHelper.showToast(GalleryActivity.this,
                        getString(R.string.error_msg_invalid_image_format));
            }
        }
    };

    /**
     * Decodes and stores the selected images on a background thread, shows a progress message
     * meanwhile, and finishes the activity with the result when done.
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Holds the last decoded bitmap so that the next iteration can recycle it before decoding
         * another.
         */
        Bitmap bitmap = null;
        Image currentImage = null;
        String currentPath;

        @Override
        protected Void doInBackground(Void... params)
        {
            for (int i = 0; i < selectedImages.size(); i++) {
                // Gift-card mode records only the first selected path and counts one capture;
                // nothing is decoded or saved here.
                if(isGiftcard)
                {
                    selectedPath = selectedImages.get(i).path;
                    captureCount++;
                    break;
                }
                else
                {
                    currentPath = selectedImages.get(i).path;
                    try
                    {
                        // Frees the previous image's pixels before the next decode, so full-size
                        // bitmaps do not pile up across the loop.
                        if (bitmap != null && !bitmap.isRecycled())
                        {
                            bitmap.recycle();
                        }
                        currentImage=null;
                        bitmap = BitmapFactory.decodeFile(currentPath);

                        // decodeFile returns null when the file can't be decoded. The path is
                        // copied to a final local so the UI-thread toast can use it, and the loop
                        // moves on to the next image.
                        if (bitmap == null)
                        {
                            final String failedPath = currentPath;
                            // Toasts must run on the UI thread, so this background method uses
                            // runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageHelper.showToast(GalleryActivity.this, getResources()
                                            .getString(R.string.toast_unable_to_decode_file) + failedPath);
                                }
                            });

                        }
                        else
                        {
                            currentImage = new Image(bitmap);

                            // The stored type depends on the auto-rotate setting: PHOTO when it is
                            // enabled and DOCUMENT otherwise, passed as the enum ordinal.
                            if (AppConstants.isAutoRotateEnabled) {
                                saveImage(Globals.ImageType.PHOTO.ordinal(), currentImage, currentPath);
                            } else {
                                saveImage(Globals.ImageType.DOCUMENT.ordinal(), currentImage, currentPath);
                            }
                            captureCount++;
                        }
                    }
                    catch(final Exception e)
                    {
                        // An exception for one image is reported by toast, showing its cause when
                        // there is one, and the loop continues with the next image.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageHelper.showToast(GalleryActivity.this, "" + (e.getCause() != null ? e.getCause() : e));
                                e.printStackTrace();
                            }
                        });
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(getResources().getString(R.string.progress_msg_please_wait), false);

        }
        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            // Pages are queued for processing only when the app is logged in online or a
            // serialized document exists for the current processing parameters. Gift-card mode
            // instead passes the chosen path to GiftCardManager.
            if(!isGiftcard){
                if (Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_ONLINE || databaseManager.hasSerializeDocument(databaseManager.getProcessingParametersEntity()))
                {
                    imageUploader.enqueueItemPages(databaseManager.getItemEntity(), getApplicationContext());
                }
            }
            else
            {
                GiftCardManager.getInstance(null).setImagePath(selectedPath);
            }
            hideProgress();
            // The caller gets RESULT_OK with capture_count, for example 3 when three picks were
            // decoded, or 0 when none could be decoded.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("capture_count", captureCount);
            setResult(Activity.RESULT_OK, returnIntent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * Takes the text from the last dot to the end and compares it case-insensitively with .png,
     * .tiff, .tif, .jpg and .jpeg. For /sdcard/photo.JPG the extension is .JPG, so the image is
     * accepted. For /sdcard/a.b/photo the extension is .b/photo, so it is rejected, and a path
     * with no dot is rejected too.
     */
    private boolean isSupportedImage(String imagePath) {
        boolean isValid = true;

        int dotIndex = imagePath.lastIndexOf(".");
        if (dotIndex < 0) {
            return false;
        }
        String imageExtension = imagePath.substring(dotIndex, imagePath.length());

        if (imageExtension.equalsIgnoreCase(".png")
                || imageExtension.equalsIgnoreCase(".tiff")
                || imageExtension.equalsIgnoreCase(".tif")
                || imageExtension.equalsIgnoreCase(".jpg")
                || imageExtension.equalsIgnoreCase(".jpeg")) {

            isValid = true;

        } else {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Queries the external MediaStore for each image's file path in ascending _ID order, then
     * reverses the list so the highest _ID comes first. A null or empty cursor, or any exception,
     * returns the list built so far, which may be empty; managedQuery leaves the cursor's
     * lifecycle to the activity.
     */
    private ArrayList<GalleryImage> loadGalleryImages()
    {
        final ArrayList<GalleryImage> galleryImageUrls;
        galleryImageUrls = new ArrayList<>();
        try
        {
            final String[] columns =
                    {
                            MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID
                    };
            final String orderBy = MediaStore.Images.ImageColumns._ID;
            Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    orderBy);

            if (imagecursor != null && imagecursor.getCount() > 0)
            {

                while (imagecursor.moveToNext())
                {
                    final GalleryImage galItem = new GalleryImage();
                    // Only the DATA column, the file path, is read; _ID is fetched but never read.
                    galItem.path = imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    galleryImageUrls.add(galItem);
                }

            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        Collections.reverse(galleryImageUrls);
        return galleryImageUrls;
    }

    /**
     * Stores the image under the current type name, then copies the original file's location onto
     * the stored page and records the stored path. Returns the new row id, or -1 when storing
     * fails; failures and manager exceptions are reported by toast.
     */
    private long saveImage(int imageType, Image inImage, String imagePath)
    {
        long rowId = -1;
        try
        {
            rowId = captureManager.saveImage(inImage, null, batch.getCurrentTypeName(), imageType);
            String imagePathTemp = null;
            // The stored page's file path is used both to read location data alongside the
            // original file and to add to the cached names.
            if(rowId!=-1) {
            	imagePathTemp = databaseManager.getPage(this, rowId).getImageFilePath();
            	// Carry the location of the original picture over to the stored copy
            	String[] latitudeLongitudeSeparated = messageHelper.getLatitudeLongitude(imagePathTemp, imagePath);
            	if(latitudeLongitudeSeparated != null){
            		String latLongnew[] = messageHelper.convertLatitudeLongitude(latitudeLongitudeSeparated);
            		if(latLongnew != null){

            			// Index 0 of the converted pair becomes the latitude and index 1 the
            			// longitude; the page is then fetched again and written back with
            			// insertOrReplacePage.
            			databaseManager.getPage(this, rowId).setImageLatitude(latLongnew[0]);
            			databaseManager.getPage(this, rowId).setImageLongitude(latLongnew[1]);

            			databaseManager.insertOrReplacePage(this, databaseManager.getPage(this, rowId));

            		}
            	}

            }
            // A successful save appends the stored path to the cached names and sets the file
            // count to the list's new size; for example, a list of 4 grows to 5 and the count is
            // set to 5.
            if(rowId!=-1 && imagePathTemp!=null)
            {
                batch.getCachedNames().add(imagePathTemp);
                captureManager.updateFileCount(batch.getCurrentTypeName(),
                        (batch.getCachedNames().size()));
            }
            else
            {
                messageHelper.showToast(
                        getApplicationContext(),
                        getResources().getString(R.string.toast_save_image_failed));
            }

        } catch (final KmcRuntimeException e)
        {
            messageHelper.showToast(
                    getApplicationContext(),
                    e.getMessage());
            e.printStackTrace();
        }
        catch (final KmcException e)
        {
            messageHelper.showToast(
                    getApplicationContext(),
                    e.getMessage());
            e.printStackTrace();
        }
        return rowId;
    }

    @Override
    protected void onDestroy()
    {
        // Empties the adapter and drops the view references before messageHelper.releaseViews
        // handles the base layout.
        super.onDestroy();
        if(adapter!=null) {
            adapter.clear();
            adapter = null;
        }
        if(gridView!=null) {
            gridView = null;
        }
           messageHelper.releaseViews(this, baseLayout);
    }
}
