/*
 * Runs the camera screen that captures document or gift-card images, one at a time or continuously
 * in batch mode, and stores each captured page through the storage and database singletons.
 * onStart builds a fresh ImageCaptureView, and onResume wraps it in a capture experience
 * configured from the advanced settings. Each image arrives in onImageCapturedEvent and goes
 * through processCapturedImage, either to a gift-card preview or to a background SaveImageTask.
 * The counters captureCount, sessionCaptureCount and pendingSaves and the doneRequested flag are
 * shared by click handling, the save task and activity results; together they decide when
 * saveDocumentState persists the item and when the activity finishes. Network changes during an
 * offline login raise a confirm dialog, whose answer and any download error arrive on
 * onlineAlertHandler.
 */
package com.cyvaren.mobilecapture.views;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.FixedAspectRatioDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.klo.logistics.data.Document;
import com.cyvaren.kmc.klo.logistics.data.DocumentType;
import com.cyvaren.kmc.klo.logistics.data.FieldType;
import com.cyvaren.kmc.kui.uicontrols.CameraInitializationEvent;
import com.cyvaren.kmc.kui.uicontrols.CameraInitializationFailedEvent;
import com.cyvaren.kmc.kui.uicontrols.CameraInitializationFailedListener;
import com.cyvaren.kmc.kui.uicontrols.CameraInitializationListener;
import com.cyvaren.kmc.kui.uicontrols.IImagesCaptured;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedEventListener;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.CaptureMessage;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.DocumentBaseCaptureExperience;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.DocumentBaseCaptureExperienceCriteriaHolder;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.DocumentCaptureExperience;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.DocumentCaptureExperienceCriteriaHolder;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.FixedAspectRatioCaptureExperience;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.FixedAspectRatioExperienceCriteriaHolder;
import com.cyvaren.kmc.kui.uicontrols.data.Flash;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.GiftCardManager;
import com.cyvaren.mobilecapture.ImageProcessingManager;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.SplashNavigator;
import com.cyvaren.mobilecapture.advancedsettings.AdvancedSettingsManager;
import com.cyvaren.mobilecapture.customgallery.GalleryActivity;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.dbentities.ProcessingParametersEntity;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.CustomUrlUtils;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.Logger;
import com.cyvaren.mobilecapture.utilities.NetworkChangedListener;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Capture is a class which captures document images.
 */
public class Capture extends BaseActivity implements View.OnClickListener,
        CameraInitializationFailedListener, CameraInitializationListener,
    ImageCapturedEventListener, NetworkChangedListener {

    /**
     * Log tag used by the thumbnail loading and saveImage log calls below.
     */
    private final String     TAG                          = Capture.class.getSimpleName();

    private final int                jpegQuality                  = 85;
    /**
     * Created in onStart by initCaptureView and removed and nulled in onStop by releaseCameraView,
     * so callbacks that can arrive after onStop check it for null before use.
     */
    private ImageCaptureView         captureView                  = null;
    /**
     * Latest image from the capture experience or from the preview result. processCapturedImage
     * and SaveImageTask read it, and onDestroy releases it through uiHelper.
     */
    private Image                    capturedImage                = null;
    /**
     * Built lazily by createDocumentExperience or createFixedAspectRatioExperience when
     * startCaptureExperience finds it null, reused across resumes, and destroyed and nulled by
     * releaseCaptureExperience in onStop.
     */
    private DocumentBaseCaptureExperience captureExperience       = null;
    /**
     * Guidance messages fetched once from the capture experience by applyCaptureMessages, then set
     * back with portrait orientation on every later call; onDestroy nulls several of them.
     */
    private CaptureMessage           userInstructionMessage       = null;
    private CaptureMessage           zoomInMessage                = null;
    private CaptureMessage           zoomOutMessage               = null;
    private CaptureMessage           centerMessage                = null;
    private CaptureMessage           holdSteadyMessage            = null;
    private CaptureMessage           capturedMessage              = null;
    private CaptureMessage           holdParallelMessage          = null;
    /**
     * Singletons bound in initManagers before any other use. documentProcessor holds the
     * ImageStorageManager and documentDownloader holds the ImageProcessingManager, so go by the
     * declared type when tracing a call.
     */
    private DocumentTypeManager      documentManager              = null;
    private AppPreferences           preferences                  = null;
    private ImageStorageManager    documentProcessor            = null;
    private DatabaseManager          databaseManager              = null;
    private AppHelper                 uiHelper                     = null;
    private CustomUrlUtils           fieldOverrides               = null;
    private ImageProcessingManager documentDownloader           = null;
    private ImageView closeButton;
    private ImageView                flashButton;
    private ImageView                manualCaptureButton;
    private ImageView                galleryIcon;
    private ImageView                batchModeIcon;
    private LinearLayout             batchModeLayout;
    private TextView                 batchModeText;
    private RelativeLayout           doneLayout;
    private RelativeLayout           mainParentLayout;
    /**
     * showHint* posts enableManualCapture after the manual_capture_time preference, and hideHint*
     * hides the hint 10 s after it appears. Each runnable is created once and kept, so
     * removeCallbacks cancels the same instance that was posted.
     */
    private Handler                  showHintHandler              = null;
    private Handler                  hideHintHandler              = null;
    private Runnable                 showHintRunnable             = null;
    private Runnable                 hideHintRunnable             = null;
    private LinearLayout             galleryButtonLayout;
    private LinearLayout             captureContainer;
    private VerticalTextView         manualCaptureHint;
    private FrameLayout              manualCaptureHintLayout;
    private CaptureMessage           tiltForwardDeviceMessage;
    private CaptureMessage           tiltUpDeviceMessage;
    private AdvancedSettingsManager                 advancedSettingsManager;

    /**
     * Only has to differ from other request codes reaching onRequestPermissionsResult, which
     * passes every other code to the superclass.
     */
    private final int                PERMISSION_REQUEST_CODE      = 1565;// any
                                                                         // constant
                                                                         // number
    private BroadcastReceiver        screenReceiver               = null;

    /**
     * Pitch and roll limits passed only into the document criteria in createDocumentCriteria; the
     * fixed-aspect-ratio criteria do not set them.
     */
    private int                      pitchThreshold               = 15;
    private int                      rollThreshold                = 15;
    /**
     * captureCount is the page total of the item, seeded from the image_count extra.
     * sessionCaptureCount counts only the pages added in this activity, and it is the count that
     * finishWithResult and onBackPressed return.
     */
    private int                      captureCount                 = 0;
    private int                      sessionCaptureCount          = 0;

    /**
     * Id of the page saved by the last single-mode SaveImageTask, -1 until then; openQuickPreview
     * and onQuickCaptureDone build their intents from it.
     */
    private long pageId = -1;
    private boolean isNewItem = true;
    /**
     * Read from the IsGiftcard extra in onCreate. It hides batch mode and sends captures to the
     * gift-card preview instead of the page store.
     */
    private boolean  isGiftcard                    = false;
    /**
     * True from the gallery button click until the gallery or its preview returns. While set,
     * onCameraInitialized does not restart capture and saveImage looks up location data for the
     * saved page.
     */
    private boolean  galleryPickInProgress = false;

    private SplashNavigator         captureHelper = null;
    /**
     * onlineDownloadPending is set once a batch save enqueues pages. A later
     * MESSAGE_DOWNLOAD_DOCUMENTS_FAILED then stops the queue and sets downloadFailed, which keeps
     * SaveImageTask from enqueueing again.
     */
    private boolean onlineDownloadPending = false;
    private boolean downloadFailed = false;
    /**
     * Request code handed to launchGallery when onRequestPermissionsResult reports the storage
     * permission granted.
     */
    private int               pendingRequestCode           = Globals.RequestCode.SELECT_DOCUMENT.ordinal();
    /**
     * True while continuous capture runs. onCreate sets it when continuous mode is supported, and
     * the batch button toggles it.
     */
    private boolean           batchMode                    = false;
    /**
     * Flash mode the user last chose, as a Flash ordinal. The screen receiver restores it on
     * unlock after turning the torch off at screen off.
     */
    private int               flashMode                    = Flash.OFF.ordinal();
    /**
     * pendingSaves counts batch SaveImageTasks still running. A Done click while it is above zero
     * only sets doneRequested, and the task that brings the count to zero finishes the activity.
     */
    private int               pendingSaves                 = 0;
    private boolean           doneRequested                     = false;
    /**
     * Scaled copy shown in thumbnailView; it is recycled before a replacement loads and again in
     * onDestroy.
     */
    private Bitmap            thumbnailBitmap;
    private ImageView         thumbnailView;
    private TextView         imageCountText;
    private RelativeLayout    imageCountLayout;
    /**
     * Debounce flag for onClick, cleared by a runnable posted 800 ms after each accepted click.
     */
    private boolean 		  clickLocked;
    /**
     * Set when connectivity returns during an offline login. onResume re-shows the confirm alert
     * while it is set, and activity results do not finish directly while it is set.
     */
    public Boolean onlineAlertPending = false;
    /**
     * Receives dialog answers and download errors. It is created during construction on the main
     * thread, so messages are handled on the main looper, and message.what is an ordinal of
     * Globals.Messages.
     */
    public Handler 			  onlineAlertHandler           = new Handler(new Handler.Callback() {
        @Override
        public  boolean handleMessage(Message message) {

            // A what value outside the Globals.Messages range throws
            // ArrayIndexOutOfBoundsException here.
            Globals.Messages msgInfo = Globals.Messages.values()[message.what];

            switch (msgInfo) {

                case MESSAGE_DIALOG_ONLINE_CONFIRMATION: {
                    // The positive button is Login. Any other answer keeps the app offline; if the
                    // alert came from a network change, it also returns captureCount with
                    // RESULT_OK and finishes.
                    if (message.arg1 == DialogInterface.BUTTON_POSITIVE) {
                        uiHelper.navigateToLogin(Capture.this);
                    } else {

                        if (onlineAlertPending) {
                            Intent intent = new Intent();
                            intent.putExtra("capture_count", captureCount);
                            setResult(Globals.ResultState.RESULT_OK.ordinal(), intent);
                            finish();
                        }

                        // Set on every non-positive answer, whether or not the activity finished
                        // just above.
                        Globals.appModeStatus = Globals.AppModeStatus.FORCE_OFFLINEMODE;
                    }
                } break;

                case MESSAGE_DOWNLOAD_DOCUMENTS_FAILED:

                    hideProgress();
                    uiHelper.showToast(getApplicationContext(),
                            getResources().getString(R.string.toast_error_field_details_cannot_be_downloaded));

                    // The queue is stopped and the handler detached only when this activity
                    // started the downloads; otherwise the failure is just reported by the toast.
                    if (onlineDownloadPending) {
                        downloadFailed = true;
                        documentDownloader.stopQueue();
                        documentManager.clearHandler();
                    }

                    break;

                default: {

                } break;
            }

            // Returning false lets the Handler also call its own handleMessage, which a plain
            // Handler leaves empty.
            return false;

        }
    });

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captureHelper = new SplashNavigator();
        captureHelper.redirectToSplash(this);

        setContentView(R.layout.capture);
        // Managers are bound before the views and extras are read, since advancedSettingsManager
        // and databaseManager are used later in this method.
        initManagers();
        // Initialize views
        findViews();

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            isGiftcard = extras.getBoolean("IsGiftcard");
        }

        capturedImage = null;

        // Initialize event handlers
        manualCaptureButton.setOnClickListener(this);
        doneLayout.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        batchModeLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // image_count is the number of pages the item already holds. It drives the thumbnail
        // lookup below and the captureCount > 0 checks in saveDocumentState.
        captureCount = getIntent().getIntExtra("image_count", 0);
        isNewItem = getIntent().getBooleanExtra("is_new_item", true);

        // The gallery button is shown and wired when any of these holds: the gallery setting is
        // on, the advanced-settings flow is off, the item is a gift card, or auto rotate is on.
        // Otherwise it keeps its layout state and has no click listener.
        if (advancedSettingsManager.getSettingValue(advancedSettingsManager.mShowGallery) || !advancedSettingsManager.mIsSupportAdvancedSettingsFlow || isGiftcard || AppConstants.isAutoRotateEnabled) {
            galleryButtonLayout.setOnClickListener(this);
            galleryButtonLayout.setVisibility(View.VISIBLE);
        }

        if (!isGiftcard) {
            // Continuous mode forces batch mode, hides the toggle and shows a thumbnail instead;
            // auto rotate turns this path off.
            if (advancedSettingsManager.isContinuousModeSupport() && !AppConstants.isAutoRotateEnabled) {
                batchMode = true;
                batchModeLayout.setVisibility(View.GONE);

                // Both sides use the icon's intrinsic height, which makes the thumbnail square;
                // loadThumbnail later scales to the width value.
                thumbnailView.getLayoutParams().height = getResources().getDrawable(R.drawable.manual_capture_icon).getIntrinsicHeight();
                thumbnailView.getLayoutParams().width = getResources().getDrawable(R.drawable.manual_capture_icon).getIntrinsicHeight();
                thumbnailView.setVisibility(View.VISIBLE);

                if (captureCount > 0) {
                    // The last existing page sits at index captureCount - 1; for image_count 3
                    // this shows the page at index 2. The item's page list must hold at least
                    // captureCount entries.
                    PageEntity pageEntity = databaseManager.getPagesForItem(getApplicationContext(), databaseManager.getItemEntity().getItemId()).get(captureCount - 1);
                    showThumbnail(pageEntity.getImageFilePath());
                }
            } else if (!advancedSettingsManager.getSettingValue(advancedSettingsManager.mShowBatchMode) && advancedSettingsManager.mIsSupportAdvancedSettingsFlow && !AppConstants.isAutoRotateEnabled) {
                batchModeLayout.setVisibility(View.GONE);
            } else {
                batchModeIcon.setEnabled(true);
                batchModeLayout.setEnabled(true);
                batchModeIcon.setAlpha(1.0F);
                batchModeText.setAlpha(1.0F);
            }
        } else {
            batchModeLayout.setVisibility(View.GONE);
        }

        // The manual button starts invisible. hideManualButton cancels any earlier schedule, and
        // scheduleManualHint brings the button back after manual_capture_time.
        manualCaptureButton.setVisibility(View.INVISIBLE);
        hideManualButton();
        scheduleManualHint();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new ImageCaptureView is created on every start because onStop removes and nulls the
        // previous one.
        initCaptureView();

        // Paired with the unregister in onStop.
        registerScreenReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        scheduleManualHint();

        // Makes this activity the receiver of network changes; onNetworkChanged then decides
        // whether to prompt for login.
        AppConstants.networkChangedListener = this;

        manualCaptureButton.setEnabled(true);

        // When captureExperience is null, on the first resume or after onStop released it,
        // startCapture builds one; otherwise the existing experience is restarted.
        startCaptureExperience();

        // Shows the login prompt again if it was pending when the activity left the foreground.
        if (onlineAlertPending) {
            showAlert(Globals.AlertType.CONFIRM_ALERT, getResources().getString(R.string.lbl_confirm), getResources().getString(R.string.app_msg_online_msg),
                    getResources().getString(R.string.lbl_login), getResources().getString(R.string.lbl_offline), Globals.Messages.MESSAGE_DIALOG_ONLINE_CONFIRMATION, onlineAlertHandler, false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The experience is released first because it was built on captureView; the receiver is
        // unregistered next, and the view is removed last.
        releaseCaptureExperience();

        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        releaseCameraView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Clearing the bundle after the superclass filled it drops all saved state, view state
        // included, so a recreated activity starts only from its intent extras.
        outState.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Records the request code in Globals before any branch can return or finish.
        Globals.setLastRequestCode(requestCode);

        // Gallery return. The button is enabled again. A gift card then opens its preview;
        // otherwise a positive capture_count is added to captureCount, the item is saved, and the
        // activity finishes unless an online alert is waiting.
        if (requestCode == Globals.RequestCode.SELECT_DOCUMENT.ordinal()) {
            galleryButtonLayout.setEnabled(true);

            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (isGiftcard) {
                        openGiftCardPreview();
                    } else if (data.hasExtra("capture_count")) {
                        // For example, with captureCount 2 and a gallery result of 3, captureCount
                        // becomes 5 and the result extra carries 5. A count of 0 only clears the
                        // gallery flag and stays on the camera.
                        if (data.getIntExtra("capture_count", 0) > 0) {
                            captureCount += data.getIntExtra("capture_count", 0);
                        } else {
                            galleryPickInProgress = false;
                            return;
                        }

                        saveDocumentState();

                        if (!onlineAlertPending) {
                            Intent intent = new Intent();
                            intent.putExtra("capture_count", captureCount);
                            setResult(Globals.ResultState.RESULT_OK.ordinal(), intent);
                            finish();
                        }
                    } else {
                        galleryPickInProgress = false;
                    }
                } else {
                    // RESULT_OK with no data only shows a toast; galleryPickInProgress stays set.
                    uiHelper.showToast(getApplicationContext(), getResources().getString(R.string.str_user_msg_no_image_selected));
                }
            } else if (resultCode == RESULT_CANCELED) {
                galleryPickInProgress = false;
            }
        } else if (requestCode == Globals.RequestCode.PREVIEW_IMAGE.ordinal()) {
            // A preview can ask for login first. app_offline_to_login true navigates to login and
            // skips the rest of the handling.
            if (data != null) {
                if (data.hasExtra("app_offline_to_login")) {
                    if (data.getBooleanExtra("app_offline_to_login", false)) {
                        uiHelper.navigateToLogin(this);
                        return;
                    }
                }
            }

            // Cancel drops the image. The activity stays open for a retake unless IsRetake is
            // false, and IsRetake counts as true when the extra is absent.
            if (resultCode == Globals.ResultState.RESULT_CANCELED.ordinal()) {
                if (galleryPickInProgress) {
                    galleryPickInProgress = false;
                }

                if (capturedImage != null) {
                    capturedImage = null;
                    System.gc();
                }

                if (data != null) {
                    if (!(data.getBooleanExtra("IsRetake", true))) {
                        finish();
                    }
                }
            } else if (resultCode == Globals.ResultState.RESULT_OK.ordinal()) {
                // RESULT_OK requires data and its extras to be non-null.
                Bundle extras = data.getExtras();
                String imgFileLocation = extras.getString("edited_img_location");

                // Only a result carrying the done key is handled. The edited file is rebuilt into
                // capturedImage according to its MIME type, counted, saved with the item, and the
                // activity finishes; a MIME type other than JPEG, TIFF or PNG leaves capturedImage
                // null.
                if (extras.containsKey("done")) {
                    if (galleryPickInProgress) {
                        openGallery(Globals.RequestCode.SELECT_DOCUMENT.ordinal());
                    }

                    // Clears the previous image's file buffer before the reference is replaced
                    // below.
                    clearImageBuffer(capturedImage);

                    Image.ImageMimeType mimeType = uiHelper.getImageMimeType(imgFileLocation);

                    if (mimeType == Image.ImageMimeType.MIMETYPE_JPEG) {
                        capturedImage = new Image(imgFileLocation, Image.ImageMimeType.MIMETYPE_JPEG);
                    } else if (mimeType == Image.ImageMimeType.MIMETYPE_TIFF) {
                        capturedImage = new Image(imgFileLocation, Image.ImageMimeType.MIMETYPE_TIFF);
                    } else if (mimeType == Image.ImageMimeType.MIMETYPE_PNG) {
                        capturedImage = new Image(imgFileLocation, Image.ImageMimeType.MIMETYPE_PNG);
                    }

                    // Both counters rise here because single-mode SaveImageTask does not increment
                    // them.
                    captureCount++;
                    sessionCaptureCount++;
                    broadcastImageCaptured();

                    saveDocumentState();

                    // Pages are queued for processing only when the login is online or the
                    // processing parameters hold a serialized document.
                    if (Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_ONLINE || databaseManager.hasSerializeDocument(databaseManager.getProcessingParametersEntity())) {
                        documentDownloader.enqueueItemPages(databaseManager.getItemEntity(), getApplicationContext());
                    }

                    finishWithResult();
                }
            }
        } else if (requestCode == Globals.RequestCode.EDIT_FIELDS.ordinal()) {
            // Either result from field editing closes the capture screen.
            if (resultCode == Globals.ResultState.RESULT_CANCELED.ordinal()) {
                finish();
            } else if (resultCode == Globals.ResultState.RESULT_OK.ordinal()) {
                finish();
            }
        } else if (requestCode == Globals.RequestCode.GIFTCARD_PREVIEW.ordinal()) {
            // A confirmed gift card returns IsGiftcard true to the caller; a cancel leaves the
            // camera open.
            if (resultCode == Globals.ResultState.RESULT_OK.ordinal()) {
                Intent intent = new Intent();
                intent.putExtra("IsGiftcard", true);
                setResult(Globals.ResultState.RESULT_OK.ordinal(), intent);
                finish();
            } else if (resultCode == Globals.ResultState.RESULT_CANCELED.ordinal()) {
            }
        }
    }

    @Override
    public void onClick(final View view) {
        if (clickLocked) {
            return;
        }

        clickLocked = true;

        // Unlock the view after a 800 ms delay
        // This means that any further calls to onClick() within the 800 ms will
        // be ignored, and
        // only the first call is handled normally
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false; // Unlock the view
            }
        }, 800);

        switch (view.getId()) {
            case R.id.iv_capture_close:
                onBackPressed();
                break;

            case R.id.imgFlashSelected: {
                // Cycles OFF to AUTOTORCH to TORCH to OFF based on the view's current flash, and
                // keeps the chosen ordinal in flashMode so it can be restored after a screen
                // unlock.
                if (captureView.getFlash() == Flash.OFF) {
                    setFlashMode(Flash.AUTOTORCH.ordinal());
                    flashMode = Flash.AUTOTORCH.ordinal();
                } else if (captureView.getFlash() == Flash.AUTOTORCH) {
                    setFlashMode(Flash.TORCH.ordinal());
                    flashMode = Flash.TORCH.ordinal();
                } else if (captureView.getFlash() == Flash.TORCH) {
                    setFlashMode(Flash.OFF.ordinal());
                    flashMode = Flash.OFF.ordinal();
                }

                break;
            }

            case R.id.iv_manual_capture:
                hideManualCaptureHint();

                if (captureView != null) {
                    // Forces a capture without waiting for the experience's own criteria; the
                    // result still arrives in onImageCapturedEvent.
                    captureView.forceTakePicture(true);
                }

                break;

            // Done finishes at once only when no batch save is running. Otherwise it shows a
            // progress dialog, and the SaveImageTask that brings pendingSaves to 0 finishes the
            // activity.
            case R.id.rl_done_layout:
                doneRequested = true;

                if (pendingSaves == 0) {
                    saveDocumentState();
                    finishWithResult();
                } else {
                    showProgress(getString(R.string.progress_msg_please_wait), false);
                }

                break;

            case R.id.ll_gallery_view:
                galleryPickInProgress = true;
                // The button stays disabled until the gallery returns or the permission is
                // refused, so a second tap cannot launch a second gallery.
                galleryButtonLayout.setEnabled(false);
                openGallery(Globals.RequestCode.SELECT_DOCUMENT.ordinal());
                break;

            case R.id.ll_batch_mode_view:
                hideManualButton();

                // Turning batch on stops single-shot capture, schedules continuous capture 1 s
                // later and resets pendingSaves. Turning it off schedules one takePicture.
                if (!batchMode) {
                    batchModeIcon.setImageResource(R.drawable.batch_mode_on);
                    batchModeText.setText(R.string.lbl_batch_mode_on);

                    if (captureExperience != null) {
                        captureExperience.stopCapture();
                    }

                    takePictureContinually();

                    batchMode = true;
                    pendingSaves = 0;
                } else {
                    takePicture();

                    batchModeIcon.setImageResource(R.drawable.batch_mode_off);
                    batchModeText.setText(R.string.lbl_batch_mode_off);
                    batchMode = false;
                }

                // The manual button was hidden above, so it is scheduled to reappear after the
                // configured delay in either mode.
                scheduleManualHint();
                break;

            default: {

            } break;
        }
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(0, 0);

        // Saves the item before reporting RESULT_CANCELED with this session's page count, so pages
        // already saved stay with the item.
        saveDocumentState();

        Intent intent = new Intent();
        intent.putExtra("capture_count", sessionCaptureCount);
        setResult(Globals.ResultState.RESULT_CANCELED.ordinal(), intent);
        finish();
    }

    @Override
    public void onImageCapturedEvent(final IImagesCaptured result) {
        // Guidance and camera listeners are removed first, so no prompts or camera init events
        // arrive while this image is handled.
        clearCaptureMessages();
        removeCameraListeners();
        hideManualCaptureHint();

        if (capturedImage != null) {
            capturedImage = null;
        }


        System.gc();

        // A glare-free image takes precedence. The primary image's bitmap is then cleared because
        // only one image is kept.
        if (result.getGlareFreeImage() != null) {
            capturedImage = result.getGlareFreeImage();

            if (result.getPrimaryImage() != null) {
                result.getPrimaryImage().imageClearBitmap();
            }
        } else {
            capturedImage = result.getPrimaryImage();
        }

        // For KMC_UI_INVALID_IMAGES capture stops and the cannot_remove_glare alert appears.
        // Dismissing it restarts continuous capture in batch mode and then processes the image
        // chosen above.
        if (result.getErrorInfo() == ErrorInfo.KMC_UI_INVALID_IMAGES) {
            captureExperience.stopCapture();

            showAlert(Globals.AlertType.INFO_ALERT, getResources().getString(R.string.str_info), getResources().getString(R.string.cannot_remove_glare), null, null,
                    Globals.Messages.MESSAGE_DEFAULT, new Handler(new Handler.Callback() {
                    @Override
                    public  boolean handleMessage(Message message) {
                        if (batchMode) {
                            takePictureContinually();
                        }

                        processCapturedImage();
                        return false;
                    }
                }), false);
        } else {
            processCapturedImage();
        }
    }

    @Override
    public void onNetworkChanged(boolean isOnline) {
        // Only a return to connectivity during an offline login is handled. Open alerts are
        // dismissed first so just one confirm dialog shows.
        if (Globals.isOfflineLogin() && isOnline) {
            if (isOnline) {
                onlineAlertPending = true;
            }

            dismissAlerts();
            showAlert(Globals.AlertType.CONFIRM_ALERT, getResources().getString(R.string.lbl_confirm), getResources().getString(R.string.app_msg_online_msg),
                    getResources().getString(R.string.lbl_login), getResources().getString(R.string.lbl_offline), Globals.Messages.MESSAGE_DIALOG_ONLINE_CONFIRMATION, onlineAlertHandler, false);
        }
    }

    @Override
    public void onCameraInitialized(final CameraInitializationEvent event) {
        // Only CAMERA_VIEW_CREATED is handled, and a null captureView means onStop already ran.
        // Capture is not restarted while a gallery pick is open. The saved flash is applied only
        // now because setFlashMode calls into captureView.
        if (event.getCameraInitStatus() == CameraInitializationEvent.CameraInitStatus.CAMERA_VIEW_CREATED) {
            if (captureView == null) {
                return;
            }

            if (!galleryPickInProgress) {
                startCaptureExperience();
            }

            applySavedFlash();

            flashButton.setEnabled(true);
        }
    }

    @Override
    public void onCameraInitializationFailed(CameraInitializationFailedEvent event) {
        // Assumes the event has a cause. onBackPressed then saves the item and returns
        // RESULT_CANCELED.
        uiHelper.showToast(getApplicationContext(), event.getCause().getMessage());

        flashButton.setEnabled(false);
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty grantResults, as when the request is interrupted, takes the denied branch and
        // enables the gallery button again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchGallery(pendingRequestCode);
        } else {
            uiHelper.showToast(this, getResources().getString(R.string.toast_permission_denied));

            galleryPickInProgress = false;
            galleryButtonLayout.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the last captured image and the thumbnail bitmap, then the views, before
        // dropping the message references.
        if (capturedImage != null) {
            uiHelper.releaseImage(capturedImage);
        }

        if (thumbnailBitmap != null && thumbnailBitmap.isRecycled() == false) {
            thumbnailBitmap.recycle();
            thumbnailBitmap = null;
        }

        // Free bitmap attached to image button
        if (flashButton != null) {
            flashButton.setImageBitmap(null);
        }

        uiHelper.releaseViews(this, mainParentLayout);

        captureHelper = null;
        zoomInMessage = null;
        zoomOutMessage = null;
        userInstructionMessage = null;
        centerMessage = null;
        capturedMessage = null;

        // Resets the storage manager's state; hideManualButton also cancels any pending show
        // runnable.
        documentProcessor.reset();
        hideManualButton();
    }

    /**
     * Handles a captured image: gift cards go to their preview, other images
     * are saved in the background.
     */
    private void processCapturedImage() {
        // A gift card is written to a temporary JPEG and its path handed to GiftCardManager; a
        // null path means nothing opens. Every other image is saved off the main thread by
        // SaveImageTask, which reads capturedImage there.
        if (isGiftcard) {
            manualCaptureButton.setEnabled(true);

            String imgPath = documentProcessor.writeTempJpeg(capturedImage);

            if (imgPath != null) {
                GiftCardManager.getInstance(null).setImagePath(imgPath);
                openGiftCardPreview();
            }
        } else {
            new SaveImageTask().execute();
        }
    }

    /**
     * The count text shows captureCount, the item's page total, not only this session's pages.
     */
    private void showThumbnail(String filePath) {
        imageCountLayout.setVisibility(View.VISIBLE);
        loadThumbnail(filePath);
        imageCountText.setText(String.valueOf(captureCount));
    }

    /**
     * The old thumbnail is recycled only after the file is known to exist, so a missing file keeps
     * the current one. The decoded bitmap is scaled to a square of the view's width and then
     * recycled, leaving only the scaled copy.
     */
    private void loadThumbnail(String filePath) {
        if (filePath != null) {
            File file = new File(filePath);

            if (file.exists()) {
                if (thumbnailBitmap != null) {
                    thumbnailBitmap.recycle();
                    thumbnailBitmap = null;
                }

                Bitmap bitmap = uiHelper.loadBitmapFromPath(filePath);

                if (bitmap != null) {
                    thumbnailBitmap = Bitmap.createScaledBitmap(bitmap, thumbnailView.getLayoutParams().width, thumbnailView.getLayoutParams().width, false);
                    thumbnailView.setImageBitmap(thumbnailBitmap);
                    bitmap.recycle();
                    imageCountLayout.invalidate();
                } else {
                    Logger.error(TAG, "Bitmap is NULL!!!!!!!!!!!!");
                }
            } else {
                Logger.error(TAG, "File DOES NOT exists !!!");
            }
        }
    }

    /**
     * Saves capturedImage as a page in doInBackground, while the pre and post steps run on the
     * main thread. In batch mode they keep pendingSaves balanced, adding 1 before and removing 1
     * after. Single mode hands off to the next screen; batch mode updates counts, thumbnail and
     * Done.
     */
    private class SaveImageTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            // The batch toggle is greyed out until every pending save ends, and the messages and
            // manual button are reset for the next page. With a manual capture time of 0 the reset
            // waits 1 s, otherwise it runs at once.
            if (batchMode) {
                pendingSaves++;
                batchModeLayout.setEnabled(false);
                batchModeIcon.setAlpha(0.5F);
                batchModeText.setAlpha(0.5F);
                applyCaptureMessages();

                if (preferences.getInt("manual_capture_time", preferences.defaultCaptureTime) == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideManualButton();
                            scheduleManualHint();
                        }
                    }, 1000);
                } else {
                    hideManualButton();
                    scheduleManualHint();
                }
            } else {
                // Single mode blocks the screen with a progress dialog until onPostExecute hides
                // it.
                manualCaptureButton.setEnabled(true);

                showProgress(getString(R.string.progress_msg_please_wait), false);
            }
        }

        @Override
        protected Long doInBackground(String... params) {
            Long pageId = -1l;

            // Auto rotate stores the page as PHOTO and other captures as DOCUMENT; camera captures
            // have no gallery file path.
            if (AppConstants.isAutoRotateEnabled) {
                pageId = saveImage(Globals.ImageType.PHOTO.ordinal(), capturedImage, null);
            } else {
                pageId = saveImage(Globals.ImageType.DOCUMENT.ordinal(), capturedImage, null);
            }

            return pageId;
        }

        @Override
        protected void onPostExecute(Long pageId) {

            if (!batchMode) {
                // A pageId of -1 marks a failed save. On success the id is kept for the preview
                // intents, and advancedSettingsManager chooses the next screen.
                if (pageId != -1) {
                    Capture.this.pageId = pageId;
                    advancedSettingsManager.getNextActivity(Capture.this);
                } else {
                    uiHelper.showToast(Capture.this, getResources().getString(R.string.toast_save_image_failed));
                }

                hideProgress();
            } else {
                // A page counts only once its row has an image path; then both counters rise and
                // the capture broadcast goes out.
                if (pageId != -1) {
                    PageEntity pageEntity = databaseManager.getPage(Capture.this, pageId);

                    if (pageEntity.getImageFilePath() != null) {
                        captureCount++;
                        sessionCaptureCount++;
                        broadcastImageCaptured();

                        // Each saved page is enqueued unless an earlier download failed. Attaching
                        // the handler routes download failures back to onlineAlertHandler.
                        if (!downloadFailed && (Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_ONLINE || databaseManager.hasSerializeDocument(databaseManager.getProcessingParametersEntity()))) {
                            onlineDownloadPending = true;
                            documentManager.setHandler(onlineAlertHandler);

                            if (Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_ONLINE || databaseManager.hasSerializeDocument(databaseManager.getProcessingParametersEntity())) {
                                documentDownloader.enqueueItemPages(databaseManager.getItemEntity(), getApplicationContext());
                            }
                        }
                    }
                }

                hideProgress();

                // Done becomes visible once the item holds any page. The thumbnail shows the page
                // just saved, if the save succeeded.
                if (captureCount > 0) {
                    if (advancedSettingsManager.isContinuousModeSupport() && pageId != -1) {
                        PageEntity pageEntity = databaseManager.getPage(Capture.this, pageId);
                        showThumbnail(pageEntity.getImageFilePath());
                    }

                    doneLayout.setVisibility(View.VISIBLE);
                } else {
                    doneLayout.setVisibility(View.INVISIBLE);
                }

                // Balances the increment made in onPreExecute for this task.
                pendingSaves--;

                if (pendingSaves == 0) {
                    batchModeLayout.setEnabled(true);
                    batchModeIcon.setAlpha(1.0F);
                    batchModeText.setAlpha(1.0F);
                }

                // A Done pressed while saves were running completes here, once the last save has
                // finished.
                if ((pendingSaves == 0) && doneRequested) {
                    saveDocumentState();
                    doneRequested = false;
                    finishWithResult();
                    hideProgress();
                }
            }
        }
    }

    /**
     * The gift-card preview opens with IsRetake false, and its result returns through the
     * GIFTCARD_PREVIEW branch.
     */
    private void openGiftCardPreview() {
        hideManualButton();

        Intent intent = new Intent(getApplicationContext(), GiftCardPreviewActivity.class);
        intent.putExtra("IsRetake", false);
        overridePendingTransition(0, 0);
        startActivityForResult(intent, Globals.RequestCode.GIFTCARD_PREVIEW.ordinal());
    }

    private synchronized void releaseCaptureExperience() {
        hideManualButton();

        // The listener is removed before destroy so that a late capture from the old experience
        // does not reach this activity.
        if (captureExperience != null) {

            captureExperience.removeOnImageCapturedEventListener(this);

            captureExperience.destroy();
            captureExperience = null;
        }
    }

    /**
     * Writes the item's document metadata to the database. Nothing happens until at least one page
     * exists, and only a new item or an item without serialized data is updated.
     */
    private synchronized void saveDocumentState() {
        if (captureCount <= 0) {
            return;
        }

        // The selected document type comes first. When none is selected, the type is read from the
        // serialized document in the processing parameters, and newDoctypeCreated records that
        // origin.
        DocumentType docType = documentManager.getDocumentType(documentManager.getSelectedIndex());

        if ((isNewItem && captureCount > 0) || !databaseManager.hasSerializedData(databaseManager.getItemEntity())) {
            boolean newDoctypeCreated = false;

            if (docType == null && databaseManager.getProcessingParametersEntity() != null) {
                ProcessingParametersEntity processingParamsEntity = databaseManager.getProcessingParametersEntity();

                if (processingParamsEntity != null && processingParamsEntity.getSerializeDocument() != null) {
                    Document doc = (Document) documentProcessor.deserialize(processingParamsEntity.getSerializeDocument());

                    if (doc != null) {
                        docType = doc.getDocumentType();
                        newDoctypeCreated = true;
                    }
                }
            }

            if (docType != null) {
                // A new Document supplies the field list. The loop takes the first visible field
                // whose value is non-null and names the item from it, for example a field named
                // Amount with value 12 gives "Amount : 12", and an empty value gives
                // @fieldValueEmpty.
                Document doc = new Document(docType);

                List<FieldType> fields = docType.getFieldTypes();

                for (int i = 0; i < fields.size(); i++) {
                    if (fields.get(i).isHidden()) {
                        continue;
                    }

                    if (doc.getFields().get(i).getValue() != null) {
                        if (doc.getFields().get(i).getValue().length() == 0) {
                            databaseManager.getItemEntity().setFieldName("@fieldValueEmpty");
                        } else {
                            databaseManager.getItemEntity().setFieldName(doc.getDocumentType().getFieldTypes().get(i).getDisplayName() + " : " + doc.getFields().get(i).getValue());
                        }

                        // With custom URL parameters present, they are applied to the document,
                        // and its serialized form replaces the item's data.
                        if (fieldOverrides.isUsingCustomUrl() && fieldOverrides.getCustomUrlParams() != null) {
                            if (fieldOverrides.getCustomUrlParams().size() > 0) {
                                applyFieldOverrides(doc);

                                byte[] serializedData = documentProcessor.serialize(doc);

                                databaseManager.getItemEntity().setItemSerializedData(serializedData);
                            }
                        }

                        break;
                    }
                }

                // If the item still has no data, it gets a fresh serialization of the new
                // document, which is also stored in the processing parameters, or, for a type read
                // from the parameters, the parameters' own serialized bytes.
                if (!databaseManager.hasSerializedData(databaseManager.getItemEntity())) {
                    byte[] serializedData = null;

                    if (newDoctypeCreated == false) {
                        serializedData = documentProcessor.serialize(doc);

                        ProcessingParametersEntity processingParamsEntity = databaseManager.getProcessingParametersEntity();

                        if (processingParamsEntity != null) {
                            processingParamsEntity.setSerializeDocument(serializedData);
                            databaseManager.updateProcessingParameters(this, processingParamsEntity);
                        }
                    } else {
                        ProcessingParametersEntity processingParamsEntity = databaseManager.getProcessingParametersEntity();

                        if (processingParamsEntity != null) {
                            if (processingParamsEntity.getSerializeDocument() != null) {
                                serializedData = processingParamsEntity.getSerializeDocument();
                            }
                        }
                    }

                    databaseManager.getItemEntity().setItemSerializedData(serializedData);

                    databaseManager.updateItemEntity(getApplicationContext(), databaseManager.getItemEntity());
                }

                // Counts visible fields other than MobileDeviceEmail. A count of zero marks the
                // item @noFields, which replaces any name chosen above.
                int noVisibleFieldsCount = 0;
                for (int i = 0; i < fields.size(); i++) {
                    // Email types are not counted in "number of fields"
                    if (!fields.get(i).isHidden() && !fields.get(i).getName().equalsIgnoreCase("MobileDeviceEmail")) {
                        noVisibleFieldsCount++;
                    }
                }

                if (noVisibleFieldsCount <= 0) {
                    databaseManager.getItemEntity().setFieldName("@noFields");
                }

                databaseManager.updateItemEntity(getApplicationContext(), databaseManager.getItemEntity());
            }
        }
    }

    /**
     * Sets each field whose name equals a custom URL key to that key's value, under the same
     * new-or-unserialized condition as saveDocumentState, and then sets the login flag. It needs a
     * selected document type; keys without a matching field are ignored, and one key can update
     * every field that has that name.
     */
    private void applyFieldOverrides(final Document doc) {
        Map<String, String> customURlMap = fieldOverrides.getCustomUrlParams();

        DocumentType docType = documentManager.getDocumentType(documentManager.getSelectedIndex());

        if ((isNewItem && captureCount > 0) || !databaseManager.hasSerializedData(databaseManager.getItemEntity())) {
            if (docType != null) {
                List<FieldType> fields = doc.getDocumentType().getFieldTypes();

                int size = fields.size();

                for (Map.Entry<String, String> entry : (customURlMap.entrySet())) {
                    for (int i = 0; i < size; i++) {
                        if (fields.get(i).getName().equals(entry.getKey())) {
                            doc.getFields().get(i).updateFieldProperties(entry.getValue(), true, "");
                        }
                    }
                }

                fieldOverrides.setLoginFlag(true);
            }
        }
    }

    private void registerScreenReceiver() {
        // One receiver is kept across starts. Screen events act only while the camera view is
        // visible: screen off turns the torch off, and unlock restores flashMode.
        if (screenReceiver == null) {
            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    final String action = intent.getAction();

                    if ("com.cyvaren.kmc.CUSTOM_INTENT_DOCTYPE_DOWNLOAD".equals(action)) {
                        Logger.error(TAG, "document downloaded");

                        // When a document type download finishes, the item's pages are queued
                        // again, but only if a type is selected.
                        DocumentType docType = documentManager.getDocumentType(documentManager.getSelectedIndex());

                        if (docType != null && documentDownloader != null) {
                            documentDownloader.enqueueItemPages(databaseManager.getItemEntity(), getApplicationContext());
                        }
                    } else {
                        if (captureView == null || captureView.getVisibility() != View.VISIBLE) {
                            return;
                        }

                        Logger.error(TAG, action);

                        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                            setFlashMode(Flash.OFF.ordinal());
                        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                            setFlashMode(flashMode);
                        }
                    }
                }
            };
        }

        // Registered on every start and unregistered in onStop, so the receiver is live only
        // between the two.
        IntentFilter screenOnOffFilter = new IntentFilter();
        screenOnOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOnOffFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenOnOffFilter.addAction("com.cyvaren.kmc.CUSTOM_INTENT_DOCTYPE_DOWNLOAD");

        registerReceiver(screenReceiver, screenOnOffFilter);
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermission(final int requestCode) {
        // Without the permission, a custom dialog explains the request when the system reports no
        // rationale to show; otherwise the system prompt appears directly. The answer arrives in
        // onRequestPermissionsResult, and a cancel only enables the gallery button again.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showConfirmDialog(getString(R.string.gallery_permission_alert), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        galleryButtonLayout.setEnabled(true);
                    }
                });
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        } else {
            launchGallery(requestCode);
        }
    }

    private void openGallery(final int requestCode) {
        // Runtime permissions exist from API 23; older versions launch the gallery straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            requestStoragePermission(requestCode);
        } else {
            launchGallery(requestCode);
        }
    }

    /**
     * Finish activity with result
     */
    private synchronized void finishWithResult() {
        // Returns only this session's page count, with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("capture_count", sessionCaptureCount);
        setResult(Globals.ResultState.RESULT_OK.ordinal(), intent);
        finish();
    }

    private void launchGallery(final int requestCode) {
        Intent intent = new Intent(this, GalleryActivity.class);
        // The request code travels both as an extra and as the result key, so the gallery result
        // returns to the SELECT_DOCUMENT branch of onActivityResult.
        intent.putExtra(AppConstants.requestCodeKey, requestCode);
        intent.putExtra("IsGiftcard", isGiftcard);
        overridePendingTransition(0, 0);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Shows confirmation dialog
     *
     * @param msg Dialog message
     * @param okListener OK Listener
     * @param cancelListener Cancel Listener
     */
    private void showConfirmDialog(String msg, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.btn_label_ok), okListener)
                .setNegativeButton(getString(R.string.btn_label_cancel), cancelListener)
                .create();
        alertDialog.show();
    }

    /**
     * Starts the capture experience, creating it if needed.
     */
    private void startCaptureExperience() {
        // With an existing experience, the messages are reapplied only when manual_capture_time
        // exceeds 1, capture restarts after 1 s in single or continuous mode, and the frame colors
        // and listener are set. Without one, startCapture builds it. captureView must be non-null
        // here.
        if (this.captureExperience != null) {
            // Look to see if there is an override to auto capture timer
            if (preferences.getInt("manual_capture_time", preferences.defaultCaptureTime) > 1) {
                applyCaptureMessages();
            }

            // Start automatic capture; continuous capture in batch mode.
            if (!batchMode) {
                takePicture();
            } else {
                captureExperience.stopCapture();
                takePictureContinually();
            }

            captureExperience.setGuidanceFrameColor(Color.GREEN);
            captureExperience.addOnImageCapturedEventListener(this);
            captureExperience.setOuterViewFinderColor(Color.parseColor("#80000000"));
        } else {
            startCapture();
        }

        // Removing before adding keeps each camera listener registered once across repeated
        // resumes.
        removeCameraListeners();
        addCameraListeners();
        resetDeviceDeclination();
    }

    private void takePicture() {
        Handler handler = new Handler();
        // Delays the single capture by 1 s; the null check covers an experience released by onStop
        // in the meantime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (captureExperience != null) {
                    captureExperience.takePicture();
                }
            }
        }, 1000L);
    }

    private void takePictureContinually() {
        Handler handler = new Handler();
        // Same 1 s delay for continuous capture, with the same null check.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (captureExperience != null) {
                    captureExperience.takePictureContinually();
                }
            }
        }, 1000L);
    }

    private void enableManualCapture() {
        // Called from showHintRunnable once manual_capture_time has passed without a capture.
        manualCaptureButton.setVisibility(View.VISIBLE);
        manualCaptureButton.setEnabled(true);
        showManualCaptureHint();
    }

    private void showManualCaptureHint() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.move);
        manualCaptureHintLayout.setVisibility(View.VISIBLE);
        manualCaptureHintLayout.startAnimation(anim);
        // The accessibility event and focus request make screen readers announce the hint.
        manualCaptureHint.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        manualCaptureHint.requestFocus();

        if (hideHintRunnable == null) {
            hideHintRunnable = new Runnable() {
                @Override
                public void run() {
                    hideManualCaptureHint();
                }
            };
        }
        if (hideHintHandler == null) {
            hideHintHandler = new Handler();
        }
        // Hides the hint 10 s after it appears unless hideManualCaptureHint cancels this earlier.
        hideHintHandler.postDelayed(hideHintRunnable, 10000);
    }

    private void hideManualCaptureHint() {
        // Cancels the pending auto hide before hiding at once, so a later post cannot fire on an
        // already hidden hint.
        if (hideHintHandler != null && hideHintRunnable != null) {
            hideHintHandler.removeCallbacks(hideHintRunnable);
        }
        manualCaptureHintLayout.clearAnimation();
        manualCaptureHintLayout.setVisibility(View.GONE);
        manualCaptureHint.clearFocus();
    }

    /**
     * Schedules showing the manual capture button after the configured delay
     */
    private void scheduleManualHint() {
        if (showHintRunnable == null) {
            showHintRunnable = new Runnable() {
                @Override
                public void run() {
                    enableManualCapture();
                }
            };
        }
        if (showHintHandler == null) {
            showHintHandler = new Handler();
        }

        // manual_capture_time is in seconds: a value of 5 posts enableManualCapture 5000 ms later.
        // Each call posts again without removing an earlier post; hideManualButton removes all of
        // them.
        showHintHandler.postDelayed(showHintRunnable, preferences.getInt("manual_capture_time", preferences.defaultCaptureTime) * 1000);
    }

    /**
     * Hides the manual capture button and hint
     */
    private void hideManualButton() {
        if (showHintHandler != null && showHintRunnable != null) {
            showHintHandler.removeCallbacks(showHintRunnable);
        }

        manualCaptureButton.setVisibility(View.INVISIBLE);
        hideManualCaptureHint();
    }

    private void broadcastImageCaptured() {
        Intent intent = new Intent();
        // Lets other components know a page was added; it is sent for each counted page.
        intent.setAction("com.cyvaren.kmc.CUSTOM_INTENT_IMAGE_CAPTURED");
        sendBroadcast(intent);
    }

    /**
     * Creates the <code>ImageCaptureView</code> and adds it to the capture
     * container.
     */
    private void initCaptureView() {
        // The flash button stays disabled until onCameraInitialized reports the view created.
        flashButton.setEnabled(false);
        captureView = new ImageCaptureView(this);
        captureContainer.addView(captureView);
        resetDeviceDeclination();
    }

    /**
     * Creates the capture experience for the current item type and starts
     * capturing.
     */
    private void startCapture() {
        // The fixed-aspect-ratio experience is used only with auto rotate and the item type
        // AssistCyvaren_ID; every other case uses document detection.
        if (AppConstants.isAutoRotateEnabled && databaseManager.getItemEntity().getItemTypeName().equalsIgnoreCase("AssistCyvaren_ID")) {
            createFixedAspectRatioExperience();
        } else {
            createDocumentExperience();
        }

        // Messages are configured before capture is scheduled, so the first guidance already uses
        // portrait orientation.
        applyCaptureMessages();

        if (!batchMode) {
            takePicture();
        } else {
            if (captureExperience != null) {
                captureExperience.stopCapture();
            }

            takePictureContinually();
        }
    }

    private void createFixedAspectRatioExperience() {
        if (captureExperience == null) {
            // An existing experience is reused, and only the listener is added again.
            captureExperience = new FixedAspectRatioCaptureExperience(captureView, createFixedAspectRatioCriteria());
        }

        captureExperience.addOnImageCapturedEventListener(this);
    }

    /**
     * Creates and configures the document capture experience.
     */
    private void createDocumentExperience() {
        if (captureExperience == null) {
            captureExperience = new DocumentCaptureExperience(captureView, createDocumentCriteria());
        }

        captureExperience.addOnImageCapturedEventListener(this);

        // Replaces the rotate message with an invisible one, so no rotate prompt is shown.
        CaptureMessage rotateMessage = new CaptureMessage();
        rotateMessage.setVisibility(false);
        captureExperience.setRotateMessage(rotateMessage);
    }

    private FixedAspectRatioExperienceCriteriaHolder createFixedAspectRatioCriteria() {
        FixedAspectRatioExperienceCriteriaHolder criteria = new FixedAspectRatioExperienceCriteriaHolder();
        criteria.setDetectionSettings(createFixedAspectRatioSettings());
        criteria.setStabilityThresholdEnabled(true);
        // Same stability threshold as the document criteria; orientation checks are off and
        // refocus is on.
        criteria.setStabilityThreshold(95);
        criteria.setFocusEnabled(true);
        criteria.setOrientationEnabled(false);
        criteria.setRefocusEnabled(true);
        applyGlareSettings(criteria);

        return criteria;
    }

    private void applyGlareSettings(DocumentBaseCaptureExperienceCriteriaHolder criteria) {
        // Auto rotate skips every glare option, so the criteria keep their defaults.
        if (AppConstants.isAutoRotateEnabled) {
            return;
        }

        if (!AppHelper.isNullOrEmpty(advancedSettingsManager.mReduceGlare) && advancedSettingsManager.mIsSupportAdvancedSettingsFlow) {
            // The reduce-glare setting selects one of three behaviors: the glare remover
            // experience, glare detection with a tunable threshold, or neither. Nothing changes
            // when the setting is empty or the advanced flow is off.
            if (advancedSettingsManager.mReduceGlare.equalsIgnoreCase(AppConstants.flashModes[1])) {
                criteria.setGlareDetectionEnabled(false);
                criteria.setLaunchGlareRemoverExperience(true);
            } else if (advancedSettingsManager.mReduceGlare.equalsIgnoreCase(AppConstants.flashModes[2])) {
                criteria.setGlareDetectionEnabled(true);
                criteria.setLaunchGlareRemoverExperience(false);

                if (!AppHelper.isNullOrEmpty(advancedSettingsManager.mGlareTolerance)) {


                    double defaultGlareThreshold = criteria.getDefaultGlareThreshold();

                    try {
                        // The tolerance is a percent of the default threshold: with a default of
                        // 10, a tolerance of 20 gives 12 and a tolerance of -20 gives 8. A
                        // non-numeric tolerance is caught and leaves the default.
                        defaultGlareThreshold = defaultGlareThreshold + Integer.parseInt(advancedSettingsManager.mGlareTolerance) * defaultGlareThreshold / 100.0;
                        criteria.setGlareThreshold(defaultGlareThreshold);
                    } catch (NumberFormatException ne) {
                        ne.printStackTrace();
                    }
                }
            } else {
                criteria.setGlareDetectionEnabled(false);
                criteria.setLaunchGlareRemoverExperience(false);
            }
        }
    }

    private DocumentCaptureExperienceCriteriaHolder createDocumentCriteria() {
        DocumentCaptureExperienceCriteriaHolder criteria = new DocumentCaptureExperienceCriteriaHolder();
        criteria.setDetectionSettings(createDocumentDetectionSettings());
        criteria.setStabilityThresholdEnabled(true);
        // Pitch and roll checks use the instance thresholds, and the hold-steady delay is passed
        // as 1.5.
        criteria.setStabilityThreshold(95);
        criteria.setPitchThresholdEnabled(true);
        criteria.setPitchThreshold(pitchThreshold);
        criteria.setRollThresholdEnabled(true);
        criteria.setRollThreshold(rollThreshold);
        criteria.setFocusEnabled(true);
        criteria.setOrientationEnabled(false);
        criteria.setHoldSteadyDelay(1.5);
        criteria.setRefocusEnabled(true);

        applyGlareSettings(criteria);

        return criteria;
    }

    private DocumentDetectionSettings createDocumentDetectionSettings() {
        DocumentDetectionSettings docDetectSettings = new DocumentDetectionSettings();
        docDetectSettings.setShortEdgeThreshold(0.85);
        docDetectSettings.setLongEdgeThreshold(.85);
        docDetectSettings.setTargetFramePaddingPercent(9);
        return docDetectSettings;
    }

    private FixedAspectRatioDetectionSettings createFixedAspectRatioSettings() {
        FixedAspectRatioDetectionSettings settings = new FixedAspectRatioDetectionSettings();
        settings.setTargetFrameAspectRatio(0.63); // ratio of the frame
        settings.setTargetFramePaddingPercent(8);
        return settings;
    }

    private void applyCaptureMessages() {
        // Each message is fetched from the experience once, cached in its field, set to portrait
        // and written back. Only gift cards replace the instruction text, and only the instruction
        // gets size 24 and blue. Without an experience nothing happens.
        if (captureExperience != null) {
            if (userInstructionMessage == null) {
                userInstructionMessage = captureExperience.getUserInstructionMessage();
            }

            if (isGiftcard) {
                userInstructionMessage.setMessage(getString(R.string.usergiftcardInstruction));
            }

            userInstructionMessage.setTextSize(24);
            userInstructionMessage.setTextColor(Color.BLUE);
            userInstructionMessage.setOrientation(CaptureMessage.KUIMessageOrientation.PORTRAIT);
            captureExperience.setUserInstructionMessage(userInstructionMessage);

            if (zoomInMessage == null) {
                zoomInMessage = captureExperience.getZoomInMessage();
            }

            zoomInMessage.setOrientation(CaptureMessage.KUIMessageOrientation.PORTRAIT);
            captureExperience.setZoomInMessage(zoomInMessage);

            if (holdSteadyMessage == null) {
                holdSteadyMessage = captureExperience.getHoldSteadyMessage();
            }

            holdSteadyMessage.setOrientation(CaptureMessage.KUIMessageOrientation.PORTRAIT);
            captureExperience.setHoldSteadyMessage(holdSteadyMessage);

            if (centerMessage == null) {
                centerMessage = captureExperience.getCenterMessage();
            }

            centerMessage.setOrientation(CaptureMessage.KUIMessageOrientation.PORTRAIT);
            captureExperience.setCenterMessage(centerMessage);

            if (capturedMessage == null) {
                capturedMessage = captureExperience.getCapturedMessage();
            }

            capturedMessage.setOrientation(CaptureMessage.KUIMessageOrientation.PORTRAIT);
            captureExperience.setCapturedMessage(capturedMessage);

            if (zoomOutMessage == null) {
                zoomOutMessage = captureExperience.getZoomOutMessage();
            }

            zoomOutMessage.setOrientation(CaptureMessage.KUIMessageOrientation.PORTRAIT);
            captureExperience.setZoomOutMessage(zoomOutMessage);

            if (holdParallelMessage == null) {
                holdParallelMessage = captureExperience.getHoldParallelMessage();
            }

            holdParallelMessage.setOrientation(CaptureMessage.KUIMessageOrientation.PORTRAIT);
            captureExperience.setHoldParallelMessage(holdParallelMessage);

            if (tiltUpDeviceMessage == null) {
                tiltUpDeviceMessage = captureExperience.getTiltUpDeviceMessage();
            }

            tiltUpDeviceMessage.setOrientation(CaptureMessage.KUIMessageOrientation.PORTRAIT);
            captureExperience.setTiltUpDeviceMessage(tiltUpDeviceMessage);

            if (tiltForwardDeviceMessage == null) {
                tiltForwardDeviceMessage = captureExperience.getTiltForwardDeviceMessage();
            }

            tiltForwardDeviceMessage.setOrientation(CaptureMessage.KUIMessageOrientation.PORTRAIT);
            captureExperience.setTiltForwardDeviceMessage(tiltForwardDeviceMessage);
        }
    }

    /**
     * Hides all capture guidance messages.
     */
    private void clearCaptureMessages() {
        // One invisible message object is shared by eight setters. The captured message is not
        // replaced, so it can still be shown.
        CaptureMessage captureMessage = new CaptureMessage();
        captureMessage.setVisibility(false);

        if (captureExperience != null) {
            captureExperience.setUserInstructionMessage(captureMessage);
            captureExperience.setZoomInMessage(captureMessage);
            captureExperience.setZoomOutMessage(captureMessage);
            captureExperience.setHoldSteadyMessage(captureMessage);
            captureExperience.setCenterMessage(captureMessage);
            captureExperience.setHoldParallelMessage(captureMessage);
            captureExperience.setTiltUpDeviceMessage(captureMessage);
            captureExperience.setTiltForwardDeviceMessage(captureMessage);
        }
    }

    /**
     * Removes the captureView from its container and nulls it.
     */
    private void releaseCameraView() {
        // Removes the listeners and the hint before the view is detached, and does nothing when
        // the view is already gone.
        if (captureView != null) {
            removeCameraListeners();
            hideManualCaptureHint();
            captureContainer.removeAllViews();
            captureView = null;
        }
    }

    /**
     * Sets the CameraInitializationListener and
     * CameraInitializationFailedListener on captureView.
     */
    private void addCameraListeners() {
        // Both calls require a non-null captureView; startCaptureExperience runs only after
        // onStart has created one.
        captureView.addCameraInitializationListener(this);
        captureView.addCameraInitializationFailedListener(this);
    }

    /**
     * Removes the CameraInitializationListener and
     * CameraInitializationFailedListener from captureView.
     */
    private void removeCameraListeners() {
        captureView.removeCameraInitializationListener(this);
        captureView.removeCameraInitializationFailedListener(this);
    }

    private void resetDeviceDeclination() {
        // Zeroes both declinations on each new view and each restart of the experience.
        captureView.setDeviceDeclinationPitch(0);
        captureView.setDeviceDeclinationRoll(0);
    }

    /**
     * Applies the flash mode stored in the application preferences.
     */
    private void applySavedFlash() {
        // Falls back to OFF when no flash was saved, and stores the mode in flashMode for the
        // screen receiver.
        flashMode = preferences.getInt("flash", Flash.OFF.ordinal());
        setFlashMode(flashMode);
    }

    /**
     * Sets the flash of the capture view and the flash button image for the
     * given mode, and stores the resulting mode in the preferences.
     *
     * @param mode Flash mode
     */
    private synchronized void setFlashMode(int mode) {
        // Maps a numeric mode to the view and the icon: 0 and 3 both select TORCH, 2 and 4 select
        // AUTOTORCH, and 1 selects OFF. Any other value leaves the view and icon unchanged.
        switch (mode) {
            case 0: // TORCH
                mode = Flash.TORCH.ordinal();
                flashButton.setImageResource(R.drawable.flash_on);
                captureView.setFlash(Flash.TORCH);
                break;

            case 1: // OFF
                mode = Flash.OFF.ordinal();
                flashButton.setImageResource(R.drawable.flash_off);
                captureView.setFlash(Flash.OFF);
                break;

            case 2:
            case 4: // AUTOTORCH
                mode = Flash.AUTOTORCH.ordinal();
                flashButton.setImageResource(R.drawable.flash_auto);
                captureView.setFlash(Flash.AUTOTORCH);
                break;

            case 3: // ALWAYS ON
                mode = Flash.TORCH.ordinal();
                flashButton.setImageResource(R.drawable.flash_on);
                captureView.setFlash(Flash.TORCH);
                break;

            default:
                break;
        }

        // Stores the mapped mode, so 3 is saved as TORCH's ordinal; an unmatched value is saved
        // unchanged.
        preferences.putInt("flash", mode);
    }

    /**
     * Saves the image as a page of the current document type, stores its
     * location data when picked from the gallery, and updates the file count.
     *
     * @param formatType Image type
     * @param image Image to save
     * @param pictureFilePath Original gallery file path
     * @return the page id, or -1 on failure
     */
    private long saveImage(int formatType, Image image, String pictureFilePath) {
        Logger.info(TAG, "galleryFilePath =====================> " + pictureFilePath);
        long pageId = -1;
        PageEntity pageEntity = null;
        try {
            // The storage manager returns -1 on failure. An exception from this call leaves pageId
            // at -1, which callers read as a failed save.
            pageId = documentProcessor.saveImage(image, null, documentManager.getCurrentTypeName(), formatType);

            String geoTaggedFilePath = null;
            String[] exifData = null;

            if (pageId != -1) {
                pageEntity = databaseManager.getPage(this, pageId);

                if (pageEntity != null) {
                    geoTaggedFilePath = pageEntity.getImageFilePath();

                    // Location is looked up only for gallery picks; camera captures skip it.
                    if (galleryPickInProgress) {
                        exifData = uiHelper.getLatitudeLongitude(geoTaggedFilePath, pictureFilePath);
                    }

                    if (exifData != null) {
                        String[] locationCoordinates = uiHelper.convertLatitudeLongitude(exifData);

                        if (locationCoordinates != null) {
                            // The converted pair holds latitude at index 0 and longitude at index
                            // 1, and the page row is rewritten with both.
                            pageEntity.setImageLatitude(locationCoordinates[0]);
                            pageEntity.setImageLongitude(locationCoordinates[1]);

                            databaseManager.insertOrReplacePage(this, pageEntity);
                        }
                    }
                }
            }

            if (pageId != -1 && geoTaggedFilePath != null) {
                // The saved path is added to the cached names, and the file count for the type
                // becomes the list's new size.
                documentManager.getCachedNames().add(geoTaggedFilePath);
                documentProcessor.updateFileCount(documentManager.getCurrentTypeName(), documentManager.getCachedNames().size());
            } else {
                uiHelper.showToast(getApplicationContext(), getResources().getString(R.string.toast_save_image_failed));
            }
        } catch (KmcRuntimeException e) {
            uiHelper.showToast(getApplicationContext(), e.getMessage());
            e.printStackTrace();
        } catch (KmcException e) {
            uiHelper.showToast(getApplicationContext(), e.getMessage());
            e.printStackTrace();
        }

        return pageId;
    }

    /**
     * Clears the file buffer of the given image.
     */
    private void clearImageBuffer(final Image drivingLicenseImage) {
        // A null image is ignored, and a failure to clear the buffer is only logged.
        try {
            if (drivingLicenseImage != null) {
                drivingLicenseImage.imageClearFileBuffer();
            }
        } catch (KmcException e) {
            e.printStackTrace();
        }
    }

    /*
     * Initialize the manager classes
     */
    private void initManagers() {
        // Binds every singleton; onCreate calls this before findViews and before any manager is
        // used.
        preferences = AppPreferences.getInstance();
        documentProcessor = ImageStorageManager.getInstance(getApplicationContext());
        databaseManager = DatabaseManager.getInstance();
        documentManager = DocumentTypeManager.getInstance();
        documentDownloader = ImageProcessingManager.getInstance(getApplicationContext());
        uiHelper = AppHelper.getInstance();
        fieldOverrides = CustomUrlUtils.getInstance();
        advancedSettingsManager = AdvancedSettingsManager.getInstance();
    }

    /**
     * Looks up the views of the layout.
     */
    private void findViews() {
        // Casts must match the view types in R.layout.capture; a mismatch throws
        // ClassCastException at startup.
        captureContainer = (LinearLayout) findViewById(R.id.capture_view);
        closeButton = (ImageView) findViewById(R.id.iv_capture_close);
        doneLayout = (RelativeLayout) findViewById(R.id.rl_done_layout);
        manualCaptureButton = (ImageView) findViewById(R.id.iv_manual_capture);
        galleryIcon = (ImageView) findViewById(R.id.iv_gallery_icon);
        galleryButtonLayout = (LinearLayout) findViewById(R.id.ll_gallery_view);
        flashButton = (ImageView) findViewById(R.id.imgFlashSelected);
        batchModeIcon = (ImageView) findViewById(R.id.iv_batch_mode);
        batchModeLayout = (LinearLayout) findViewById(R.id.ll_batch_mode_view);
        batchModeText = (TextView) findViewById(R.id.tv_batch_mode);
        mainParentLayout = (RelativeLayout) findViewById(R.id.mainparent_layout);
        manualCaptureHintLayout = (FrameLayout) findViewById(R.id.fl_manual_capture_hint_layout);
        manualCaptureHint = (VerticalTextView) findViewById(R.id.tv_manual_capture_hint);
        thumbnailView = (ImageView) findViewById(R.id.img_thumbnail_view);
        imageCountLayout = (RelativeLayout) findViewById(R.id.image_count_layout);
        imageCountText = (TextView) findViewById(R.id.countText);
    }

    public void openQuickPreview() {
        // Opens the preview without quick processing for the last saved page; its result returns
        // through the PREVIEW_IMAGE branch. pageId must refer to an existing page.
        Intent intent = new Intent(getApplicationContext(), QuickPreviewActivity.class);
        intent.putExtra("quick_preview", true);
        intent.putExtra("image_source_type", Globals.RequestCode.CAPTURE_DOCUMENT.ordinal());
        intent.putExtra("page_id", pageId);
        intent.putExtra("quick_process_preview", false);
        intent.putExtra("url", databaseManager.getPage(this, pageId).getImageFilePath());
        overridePendingTransition(0, 0);
        startActivityForResult(intent, Globals.RequestCode.PREVIEW_IMAGE.ordinal());
    }

    public void onQuickCaptureDone() {
        DatabaseManager manager = DatabaseManager.getInstance();

        boolean processingEnabled = manager.hasSerializeDocument(manager.getProcessingParametersEntity());

        // && binds tighter than ||, so this reads: (no network and processing off) or (offline
        // login and processing off). saveDocumentState runs once the counters include this page.
        if (!uiHelper.isNetworkAvailable(getApplicationContext()) && !processingEnabled
                || Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_OFFLINE && !processingEnabled) {
            // Counted here because single-mode saves do not increment the counters. The other
            // branch counts the page when the preview returns with done.
            sessionCaptureCount++;
            captureCount++;
            saveDocumentState();
            doneRequested = false;
            finishWithResult();
            hideProgress();
        } else {
            Intent intent = new Intent(getApplicationContext(), QuickPreviewActivity.class);
            intent.putExtra("quick_preview", true);
            intent.putExtra("image_source_type", Globals.RequestCode.CAPTURE_DOCUMENT.ordinal());
            intent.putExtra("page_id", pageId);
            intent.putExtra("quick_process_preview", true);
            intent.putExtra("url", databaseManager.getPage(this, pageId).getImageFilePath());
            overridePendingTransition(0, 0);
            startActivityForResult(intent, Globals.RequestCode.PREVIEW_IMAGE.ordinal());
        }
    }
}
