/*
 * Shows a captured image, decoded from the path in the launching intent's "url" extra, and lets
 * the user crop it in ImageCropActivity, rotate it through the shared ImageProcessingManager, or
 * save it back over that path. The decoded image sits in the static currentImage, which loading,
 * reloading, the rotate handler and saving all read or replace. Rotation runs through mHandler: a
 * click shows progress and asks the processor to report when its queue stops, and only that report
 * sends the rotate request. The caller gets the RESULT_OK ordinal after a save and RESULT_CANCELED
 * on back.
 */
package com.cyvaren.mobilecapture.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kui.uicontrols.ImgReviewEditCntrl;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.mobilecapture.ImageProcessingManager;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.SplashNavigator;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.Logger;
import com.cyvaren.mobilecapture.utilities.NetworkChangedListener;

/**
 * The Class ImageEditActivity.
 *
 * @ClassName: ImageEditActivity
 * @Description: This act lets the user crop, rotate and accept a captured image.
 */
public class ImageEditActivity extends BaseActivity implements View.OnClickListener, NetworkChangedListener {
    private final String TAG = ImageEditActivity.class.getSimpleName();
    private AppHelper utils = null;
    private SplashNavigator activityDelegate;
    private ImageStorageManager imageStore = null;
    private RelativeLayout baseLayout;
    private ProgressBar progressBar = null;
    private ImgReviewEditCntrl imageEditor;
    private RelativeLayout cropLayout;
    private RelativeLayout rotateLayout;
    private String imageUrl = null;
    private RelativeLayout useLayout;
    private ImageProcessingManager imageProcessor = null;
    private boolean rotated = false;
    /**
     * Created by initHandler in onCreate before any click listener is attached, so every rotate
     * request and alert that passes it on finds it set.
     */
    private Handler mHandler = null;
    private TextView cropText;
    private TextView rotateText;
    private boolean deferOnline = false;
    private TextView useText;
    /**
     * Static, so it is shared by all instances and outlives this one; onDestroy clears its bitmap,
     * and the rotate handler replaces it with the Image carried by the success message.
     */
    static Image currentImage;


    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityDelegate = new SplashNavigator();
        activityDelegate.redirectToSplash(this);
        setContentView(R.layout.activity_image_edit);
        setupActionBar();
        // Both must run before loadBitmap and reloadImage below, which use utils and imageEditor.
        initHelpers();
        bindViews();
        // The launching intent must carry extras; getExtras() returns null otherwise and this line
        // throws a NullPointerException.
        imageUrl = getIntent().getExtras().getString("url");
        // Order matters: loadBitmap sets the static image, then reloadImage hands it to the
        // editor. If decoding fails, the static field is cleared and no image is shown.
        loadBitmap(imageUrl);
        reloadImage();
        initHandler();
        actionBarTitle.setText(getString(R.string.str_edit));
        actionBarMenu.setImageResource(R.drawable.back_button);
        actionBarMenu.setOnClickListener(this);
        cropLayout.setOnClickListener(this);
        rotateLayout.setOnClickListener(this);
        useLayout.setOnClickListener(this);
        // Only on the device model named here, the three option labels get the bottom-bar text
        // dimension minus 5 pixels; a 40 px dimension, for example, gives 35 px labels.
        if (Build.MODEL.equalsIgnoreCase("LG-H815")) {
            float textSize = getResources().getDimension(R.dimen.bottom_bar_options_text_size);
            cropText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 5);
            rotateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 5);
            useText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 5);
        }

    }

    /**
     * This override handles clicks on the actionbar back button and on the
     * crop, rotate and use options.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_action_bar_menu:
                onBackPressed();
                break;
            case R.id.rl_image_crop_layout:
                // Cropping happens in a separate screen given the same file path; its OK result is
                // handled in onActivityResult.
                Intent intent = new Intent(ImageEditActivity.this, ImageCropActivity.class);
                intent.putExtra("url", imageUrl);
                overridePendingTransition(0, 0);
                // The request code is an enum ordinal, compared against the same ordinal in
                // onActivityResult.
                startActivityForResult(intent, Globals.RequestCode.PREVIEW_IMAGE.ordinal());
                break;
            case R.id.rl_image_rotate_layout:
                // Rotation is not started here. The progress dialog goes up first; the rotate
                // request is sent only once the processing queue reports stopped.
                showProgress(getResources().getString(R.string.progress_msg_please_wait), false);
                imageProcessor.notifyWhenQueueStopped(mHandler);
                break;
            case R.id.rl_image_use_layout:
                try {
                    // Overwrites the file at imageUrl with the current bitmap. Any failure,
                    // including a NullPointerException when currentImage is null, is only logged,
                    // so the screen stays open with no result set.
                    imageStore.saveBitmap(currentImage.getImageBitmap(), imageUrl);
                    setResult(Globals.ResultState.RESULT_OK.ordinal());
                    finish();
                } catch (KmcException e) {
                    Logger.error(TAG, "KmcException in MESSAGE_IMAGE_SAVE_SUCCESS");
                    e.printStackTrace();
                } catch (Exception e) {
                    Logger.error(TAG, "Exception in MESSAGE_IMAGE_SAVE_SUCCESS");
                    e.printStackTrace();
                }
                break;
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the OK ordinal must match; a cancelled crop leaves the shown
        // image untouched. The refresh uses the static currentImage and does not decode the file
        // again here.
        if ((requestCode == Globals.RequestCode.PREVIEW_IMAGE.ordinal()) && (resultCode == Globals.ResultState.RESULT_OK.ordinal())) {
            reloadImage();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume, so network events go to whichever screen registered last.
        AppConstants.networkChangedListener = this;
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(0, 0);
        // The caller sees a cancel result whether or not a rotation happened, since only the use
        // option sets OK.
        setResult(Globals.ResultState.RESULT_CANCELED.ordinal());
        finish();
    }

    @Override
    public void onNetworkChanged(boolean isOnline) {
        // Acts only in an offline login and only when the device is online with internet
        // reachable; going offline does nothing here.
        if (Globals.isOfflineLogin()) {
            if (isOnline && utils.isInternetAccessible(this)) {
                // While the progress bar is visible no dialog is raised and only deferOnline is
                // set.
                if (progressBar.isShown()) {
                    deferOnline = true;
                } else {
                    deferOnline = false;
                    dismissAlerts();
                    // The dialog's answer comes back to mHandler as
                    // MESSAGE_DIALOG_ONLINE_CONFIRMATION with the pressed button in arg1.
                    showAlert(Globals.AlertType.CONFIRM_ALERT, getResources().getString(R.string.lbl_confirm), getResources().getString(R.string.app_msg_online_msg),
                            getResources().getString(R.string.lbl_login), getResources().getString(R.string.lbl_offline), Globals.Messages.MESSAGE_DIALOG_ONLINE_CONFIRMATION, mHandler, false);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees bitmaps in this order: the shared static image, the views under baseLayout, then
        // whatever image the editor holds.
        releaseImage(currentImage);

        utils.releaseViews(this, baseLayout);

        if (imageEditor != null) {
            imageEditor.destroyDrawingCache();
            Image img = imageEditor.getImage();
            releaseImage(img);
        }
    }

    /**
     * This method is used to initialize the helpers and managers.
     *
     * @return void
     */
    private void initHelpers() {
        // All three are shared singletons; the processing manager is bound to the application
        // context rather than this activity.
        utils = AppHelper.getInstance();
        imageStore = ImageStorageManager.getInstance(this);
        imageProcessor = ImageProcessingManager.getInstance(getApplicationContext());
    }

    /**
     * This method is used to refer the xml components with the act.
     *
     * @return void
     */
    private void bindViews() {
        baseLayout = (RelativeLayout) findViewById(R.id.rl_base_layout);
        imageEditor = (ImgReviewEditCntrl) findViewById(R.id.preview_edit_image);
        progressBar = (ProgressBar) findViewById(R.id.preview_edit_progressbar);

        cropLayout = (RelativeLayout) findViewById(R.id.rl_image_crop_layout);
        rotateLayout = (RelativeLayout) findViewById(R.id.rl_image_rotate_layout);
        useLayout = (RelativeLayout) findViewById(R.id.rl_image_use_layout);
        rotateText = (TextView) findViewById(R.id.tv_image_rotate);
        cropText = (TextView) findViewById(R.id.tv_image_crop);
        useText = (TextView) findViewById(R.id.tv_image_use);


    }

    /**
     * This method is used to reload the image on the act.
     *
     * @return void
     */
    private void reloadImage() {
        // The editor's previous bitmap is cleared first; if currentImage is null nothing new is
        // set, and a KmcException from setImage is only printed.
        releaseImage(imageEditor.getImage());
        try {
            if (currentImage != null)
                imageEditor.setImage(currentImage);
        } catch (KmcException e) {
            e.printStackTrace();
        }

    }

    /**
     * This method is used to load the bitmap at the given url as the current image.
     *
     * @return void
     */
    private void loadBitmap(String imageUrl) {
        // Decoding is delegated to AppHelper; the null branch below is what the later null checks
        // in reloadImage and the queue-stopped handler rely on.
        Bitmap bitmap = utils.loadBitmapFromPath(imageUrl);
        // On a null decode, currentImage is cleared.
        if (bitmap != null) {
            currentImage = new Image(bitmap);
        } else {
            currentImage = null;
            Logger.info(TAG, "Error: bitmap is null");
            utils.showToast(this, getResources().getString(R.string.toast_error_bitmap_null));
        }
    }


    /**
     * This method is used to release the image.
     *
     * @return void
     */
    private void releaseImage(Image image) {
        // Null-safe; clears the bitmap of a non-null image through imageClearBitmap.
        if (image != null)
            image.imageClearBitmap();
    }

    /**
     * This method is used to initialize the handler.
     *
     * @return void
     */
    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // msg.what must be a valid ordinal of Globals.Messages; any other value throws
                // ArrayIndexOutOfBoundsException.
                Globals.Messages msgType = Globals.Messages.values()[msg.what];
                switch (msgType) {
                    case MESSAGE_IMAGE_ROTATE_SUCCESS:
                        currentImage = (Image) msg.obj;

                        if (currentImage != null) {
                            rotated = true;
                            currentImage.getImageBitmap();

                            try {
                                // Progress is hidden before setImage, so the spinner goes away
                                // even if setImage throws.
                                hideProgress();
                                imageEditor.setImage(currentImage);
                            } catch (KmcException e) {
                                Logger.error(TAG, "KmcException in MESSAGE_IMAGE_ROTATE_SUCCESS");
                                e.printStackTrace();
                            } catch (Exception e) {
                                Logger.error(TAG, "Exception in MEsaSSAGE_IMAGE_ROTATE_SUCCESS");
                                e.printStackTrace();
                            }
                        } else {
                            // A null result still hides the progress so the screen does not stay
                            // blocked.
                            hideProgress();
                            Logger.error(TAG, "Image is null in MESSAGE_IMAGE_ROTATE_SUCCESS");
                        }
                        break;

                    case MESSAGE_IMAGE_ROTATE_FAILED:
                        hideProgress();
                        // The failure payload is shown as text; string concatenation turns a null
                        // obj into the text null.
                        utils.showToast(ImageEditActivity.this, "" + msg.obj);
                        break;

                    case MESSAGE_DIALOG_ONLINE_CONFIRMATION:
                        // Positive opens login; any other button forces offline mode in the global
                        // app mode.
                        if (msg.arg1 == AlertDialog.BUTTON_POSITIVE) {
                            utils.navigateToLogin(ImageEditActivity.this);
                        } else {
                            Globals.appModeStatus = Globals.AppModeStatus.FORCE_OFFLINEMODE;
                        }
                        break;

                    case MESSAGE_IMAGE_PROCESS_QUEUE_STOPPED:
                        // Only now is the rotation requested, passing mHandler for the reply;
                        // without a processor or image the progress is hidden so it does not stay
                        // up.
                        if (imageProcessor != null && currentImage != null) {
                            imageProcessor.requestRotate(currentImage, mHandler);
                        } else {
                            hideProgress();
                        }
                        break;
                }
                // Returns true for every message, including types with no case, so the Handler's
                // own handleMessage is never called.
                return true;
            }
        });

    }

}
