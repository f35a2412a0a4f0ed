/*
 * Shows a captured page image in one of two modes. Quick preview follows a capture: the page can
 * be checked for quality or processed with its document type, then used or retaken. Browsing mode
 * steps through an item's saved pages by swipe, with info, delete and retry of failed processing.
 * Images decode off the UI thread in ImageLoadTask. Analysis and processing never start directly:
 * a flag (runQuickAnalysis or runDocTypeProcess) is set and the processing queue is asked to
 * report when it stops, and mHandler then runs the flagged job. The broadcast receiver reloads the
 * shown page when background processing finishes and resumes processing once a document type
 * download completes.
 */
package com.cyvaren.mobilecapture.views;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.Image.ImageMimeType;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.ken.engines.data.QuickAnalysisFeedback;
import com.cyvaren.kmc.klo.logistics.data.Document;
import com.cyvaren.kmc.klo.logistics.data.DocumentType;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobilecapture.Analytics;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DatabaseManager.ProcessingStates;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.ImageProcessingManager;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.SplashNavigator;
import com.cyvaren.mobilecapture.advancedsettings.AdvancedSettingsManager;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.Globals.AlertType;
import com.cyvaren.mobilecapture.utilities.Globals.AppLoginStatus;
import com.cyvaren.mobilecapture.utilities.Globals.AppModeStatus;
import com.cyvaren.mobilecapture.utilities.Globals.Messages;
import com.cyvaren.mobilecapture.utilities.Globals.RequestCode;
import com.cyvaren.mobilecapture.utilities.Globals.ResultState;
import com.cyvaren.mobilecapture.utilities.Logger;
import com.cyvaren.mobilecapture.utilities.NetworkChangedListener;

import java.io.File;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QuickPreviewActivity extends BaseActivity implements OnClickListener,
        NetworkChangedListener {

    private final String TAG = QuickPreviewActivity.class.getSimpleName();
    /**
     * Image built from imagePath by runImageAnalysis; the quick analysis feedback is read from it
     * by showQualityFeedback, which then releases it.
     */
    private Image currentImage = null;
    private Analytics tracker;
    private DatabaseManager databaseManager = null;
    private ImageStorageManager storageManager = null;
    private ImageProcessingManager processingQueue = null;
    /**
     * Follows the shown page's status as last seen while loading or after processing:
     * PROCESSFAILED or PROCESSED.
     */
    private ProcessingStates processingState = ProcessingStates.UNPROCESSED;
    private DocumentTypeManager documentTypeManager = null;
    private SplashNavigator splashNavigator;
    private AppHelper utilityHelper = null;
    /**
     * Bitmap decoded from imagePath by runImageAnalysis and wrapped into currentImage for
     * analysis.
     */
    private Bitmap bitmap = null;
    /**
     * Non-null while a quality banner is waiting to be hidden; showQualityFeedback returns early
     * in that case, so only one banner timer runs at a time.
     */
    private Timer feedbackTimer = null;
    private View feedbackView = null;
    private RelativeLayout parentLayout = null;
    private LinearLayout imageDetailsLayout = null;
    private TextView sizeValue = null, dimensionValue = null,
            createdValue = null, latitudeValue = null,
            longitudeValue = null;

    /**
     * Pages of the current item as returned by the database, indexed by pageIndex; filled in
     * browsing mode by onCreate and reloaded by mHandler after a delete or a processing result.
     */
    private List<PageEntity> pageEntities = null;
    /**
     * Result handed back to the caller by finishWithResult.
     */
    private Intent resultIntent = null;
    /**
     * Created once by registerImageReceiver and kept while registered; onDestroy unregisters it
     * and sets it back to null.
     */
    private BroadcastReceiver imageReceiver = null;
    /**
     * File currently shown or about to be loaded: the processed file when the page is PROCESSED,
     * otherwise the original capture. It is returned to the caller as "edited_img_location".
     */
    private String imagePath = null;
    /**
     * Database id of the shown page. It stays -1 until read from the "page_id" extra, and in
     * browsing mode it is replaced by the id at pageIndex.
     */
    private long pageId = -1;
    /**
     * Copied from the intent extra into every result intent this screen sets.
     */
    private int imageSourceType = -1;
    /**
     * Position of the shown page in pageEntities; the swipe handlers pull it back inside the list
     * bounds, and onDestroy sets it to -1.
     */
    private int pageIndex = 0;
    /**
     * Set when the edit screen returns OK. onBackPressed then reports OK, and processSelectedPage
     * reloads the edited image before processing.
     */
    private boolean returnedFromEdit = false;
    /**
     * When true, showCurrentImageInfo reports on the original file even for a processed page.
     */
    private boolean useOriginal = false;
    /**
     * Either this flag or processRetryRequested makes the next MESSAGE_PROCESS_QUEUE_PAUSED clear
     * both and queue the item's pages again; a failed document download in quick preview clears
     * this one.
     */
    private boolean retryPending = false;
    private boolean processRetryRequested = false;
    /**
     * Set from the "app_offline_to_login" extra; onResume shows the go-online confirmation once
     * and clears it.
     */
    private boolean openLoginOnResume = false;
    /**
     * Wraps the last loaded bitmap shown in imagePreview; released before a swipe loads another
     * page and again in onDestroy.
     */
    private Image thumbnailImage = null;
    /**
     * Set by MESSAGE_IMAGE_DELETED, so that back press tells the caller through the "delete"
     * extra.
     */
    private boolean imageDeleted = false;

    //Used for click lock in case multiple clicks are observed
    private boolean clickLocked;

    /**
     * Bottom-bar option containers and their labels; onCreate shrinks the labels on one device
     * model.
     */
    private RelativeLayout useLayout;
    private TextView useLabel;
    private RelativeLayout imageDeleteLayout;
    private RelativeLayout imageProcessLayout;
    private RelativeLayout imageRetakeLayout;
    private RelativeLayout imageEditLayout;
    private TextView editLabel;
    private RelativeLayout imageInfoLayout;
    private TextView infoLabel;
    private TextView processLabel;
    private TextView deleteLabel;
    private TextView retakeLabel;
    private LinearLayout previewLayout;
    private LinearLayout quickPreviewLayout;
    /**
     * From the "quick_preview" extra; picks the quick preview layout over the browsing layout and
     * changes what back press does.
     */
    private boolean quickPreviewMode;
    /**
     * From the "quick_process_preview" extra, and also set by processSelectedPage. When true, Use
     * returns the image straight away and a finished load can start processing.
     */
    private boolean quickProcessPreview;
    private LinearLayout processStatusLayout;
    private FlingControl imagePreview;
    private ProgressBar progressBar;
    /**
     * True from onPreExecute until the end of onPostExecute; edit, info, delete, retry, swipe and
     * finishWithResult refuse to act while it is set.
     */
    private boolean imageLoading = false;
    /**
     * The load in flight; onPostExecute sets it back to null when the load ends.
     */
    private ImageLoadTask imageLoadTask = null;
    /**
     * Set in quick process preview so that the first finished load calls processSelectedPage;
     * cleared at that point so later loads do not repeat it.
     */
    private boolean startProcessAfterLoad = false;
    private ImageView editIcon;
    /**
     * Document type and page held for the pending processing run; the queue-stopped case in
     * mHandler passes them to processPage.
     */
    private DocumentType documentType;
    private PageEntity pageEntity;
    /**
     * Pick the job run on MESSAGE_IMAGE_PROCESS_QUEUE_STOPPED; each is cleared as its job starts,
     * and quick analysis is checked first when both are set.
     */
    private boolean runQuickAnalysis = false;
    private boolean runDocTypeProcess = false;

    /**
     * Nulled in onDestroy, so the timer task checks it for null before running it.
     */
    private Runnable hideFeedbackRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != feedbackView) feedbackView.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Reads the caller's extras, wires the click handlers, then sets up either quick preview
     * (analysis or processing of the new page) or browsing (swipe between the item's pages plus
     * the processed-page receiver).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashNavigator = new SplashNavigator();
        boolean redirected = splashNavigator.redirectToSplash(this);
        // Layout, managers and views are set up before the redirect check, so onDestroy, which
        // releases views and managers, finds them even on a redirected screen.
        setContentView(R.layout.quick_preview_layout);
        setupActionBar();
        initManagers();
        findViews();
        // Sent to the splash screen, this screen is finishing; its item is not loaded yet.
        if (redirected)
            return;

        // In browsing mode the "page_id" read here is later replaced by the id of the page at
        // "image_index".
        Bundle bundle = getIntent().getExtras();
        imagePath = bundle.getString("url");
        quickPreviewMode = bundle.getBoolean("quick_preview");
        quickProcessPreview = bundle.getBoolean("quick_process_preview", false);
        imageSourceType = bundle.getInt("image_source_type");
        pageId = bundle.getLong("page_id");

        actionBarTitle.setText(R.string.actionbar_lbl_screen_preview);
        actionBarMenu.setImageResource(R.drawable.back_button);

        // The login prompt is not shown here; onResume shows it once the screen is in front.
        if(bundle.containsKey("app_offline_to_login") && bundle.getBoolean("app_offline_to_login")) {
            openLoginOnResume = true;
        }

        //If mode is quick preview or quick process preview hide back button
        if (quickPreviewMode || quickProcessPreview)
            actionBarMenu.setVisibility(View.INVISIBLE);
        else
            actionBarMenu.setVisibility(View.VISIBLE);

        imageInfoLayout.setOnClickListener(this);
        imageProcessLayout.setOnClickListener(this);
        imageDeleteLayout.setOnClickListener(this);
        actionBarMenu.setOnClickListener(this);
        imageRetakeLayout.setOnClickListener(this);
        imageEditLayout.setOnClickListener(this);
        useLayout.setOnClickListener(this);

        // On this one device model all six bottom labels are drawn 5 px below the dimension value,
        // e.g. a 40 px dimension gives 35 px text.
        if (Build.MODEL.equalsIgnoreCase("LG-H815")) {
            float textsize = getResources().getDimension(R.dimen.bottom_bar_options_text_size) - 5;
            retakeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            editLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            useLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            infoLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            processLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            deleteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
        }

        if(quickPreviewMode) {
            quickPreviewLayout.setVisibility(View.VISIBLE);
            previewLayout.setVisibility(View.GONE);
            // A touch anywhere on the details panel closes it; returning true consumes the touch.
            imageDetailsLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    imageDetailsLayout.setVisibility(View.GONE);
                    return true;
                }
            });

            // Plain quick preview starts quality analysis right away. Quick process preview
            // relabels Edit as Info and waits: onPostExecute calls processSelectedPage after the
            // image has loaded.
            if (!quickProcessPreview)
                startPreviewProcessing();
            else {
                startProcessAfterLoad = true;
                setInfoButton();
            }

            loadImage();
        } else {
            previewLayout.setVisibility(View.VISIBLE);
            quickPreviewLayout.setVisibility(View.GONE);

            // As wired here, a right swipe shows the next page and a left swipe the previous one.
            imagePreview.setSwipeEventListener(new FlingControl.onSwipeEventDetected() {

                @Override
                public void swipeRightEventDetected() {
                    showNextImage();
                }

                @Override
                public void swipeLeftEventDetected() {
                    showPreviousImage();
                }
            });

            // Browsing needs a "url"; the page list of the current item is loaded and pageId taken
            // from it at "image_index", so the list, index and id agree from the start.
            if (imagePath != null) {
                pageIndex = bundle.getInt("image_index");
                pageEntities = databaseManager.getPagesForItem(this, databaseManager.getItemEntity().getItemId());
                pageId = pageEntities.get(pageIndex).getPageId();
                loadImage();
                if (!itemTypeExists())
                    utilityHelper.showToast(this, getResources().getString(R.string.str_user_msg_no_item_type_exists));
            }

            // A page whose processing failed shows the retry status bar.
            if (pageEntities != null && pageEntities.get(pageIndex).getProcessingStatus() == ProcessingStates.PROCESSFAILED.ordinal()) {
                processStatusLayout.setVisibility(View.VISIBLE);
                processingState = ProcessingStates.PROCESSFAILED;
            } else {
                processStatusLayout.setVisibility(View.GONE);
            }

            // In quick preview the receiver is registered by processSelectedPage when it waits for a
            // type download. onDestroy unregisters it only when it is non-null.
            registerImageReceiver();
        }
    }

    /**
     * Registers this screen as the global network listener each time it comes to the front, and
     * shows a pending go-online prompt.
     */
    @Override
    protected void onResume(){
        super.onResume();
        AppConstants.networkChangedListener = this;
        if(openLoginOnResume) {
            openLoginOnResume = false;
            dismissAlerts();
            showAlert(AlertType.CONFIRM_ALERT,
                    getString(R.string.lbl_confirm),
                    getString(R.string.app_msg_online_msg),
                    getString(R.string.lbl_login),
                    getString(R.string.lbl_offline),
                    Messages.MESSAGE_DIALOG_ONLINE_CONFIRMATION,
                    mHandler,
                    false);
        }
    }

    /**
     * The bundle is cleared after super has filled it, so no state, not even view state, is saved;
     * a recreated screen starts again from its intent extras.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.clear();
    }

    /**
     * Each call creates a new task because an AsyncTask runs only once; a null imagePath loads
     * nothing and leaves imageLoading unchanged.
     */
    private void loadImage() {
        Logger.info(TAG, "Enter:: loadImage");
        if (null != imagePath) {
            imageLoadTask = new ImageLoadTask();
            imageLoadTask.execute();
        }
    }

    /**
     * True when the current item's type name is found in documentTypeManager, that is when its
     * index is zero or more.
     */
    private boolean itemTypeExists() {
        String itemTypeName = databaseManager.getItemEntity().getItemTypeName();
        int index = documentTypeManager.indexOfDocumentName(itemTypeName);

        return index >= 0;
    }

    /**
     * Looks up the shared manager and helper instances used across the screen.
     */
    private void initManagers() {
        databaseManager = DatabaseManager.getInstance();
        storageManager = ImageStorageManager.getInstance(getApplicationContext());
        processingQueue = ImageProcessingManager.getInstance(getApplicationContext());
        documentTypeManager = DocumentTypeManager.getInstance();
        utilityHelper = AppHelper.getInstance();
        tracker = Analytics.getInstance(getApplicationContext());
    }

    /**
     * Binds the layout views; onCreate calls it even for a redirected screen, so onDestroy can
     * release them.
     */
    private void findViews() {
        feedbackView = findViewById(R.id.FeedbackRL);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        imageDetailsLayout = (LinearLayout) findViewById(R.id.imageDetailsLayout);
        sizeValue = (TextView) findViewById(R.id.sizevalue);
        createdValue = (TextView) findViewById(R.id.createdvalue);
        dimensionValue = (TextView) findViewById(R.id.dimensionvalue);
        latitudeValue = (TextView) findViewById(R.id.latitudevalue);
        longitudeValue = (TextView) findViewById(R.id.longitudevalue);
        quickPreviewLayout = (LinearLayout) findViewById(R.id.ll_quick_preview_layout);
        previewLayout = (LinearLayout) findViewById(R.id.ll_preview_layout);
        imageInfoLayout = (RelativeLayout) findViewById(R.id.rl_image_info_layout);
        imageProcessLayout = (RelativeLayout) findViewById(R.id.rl_image_process_layout);
        imageDeleteLayout = (RelativeLayout) findViewById(R.id.rl_image_delete_layout);
        imageRetakeLayout = (RelativeLayout) findViewById(R.id.rl_image_retake_layout);
        imageEditLayout = (RelativeLayout) findViewById(R.id.rl_image_edit_layout);
        useLayout = (RelativeLayout) findViewById(R.id.rl_image_use_layout);
        processStatusLayout = (LinearLayout) findViewById(R.id.ll_image_process);
        imagePreview = (FlingControl) findViewById(R.id.imgPreview);
        progressBar = (ProgressBar) findViewById(R.id.quickPrevProgressbar);

        retakeLabel = (TextView)findViewById(R.id.tv_image_retake);
        editLabel = (TextView)findViewById(R.id.tv_image_edit);
        useLabel = (TextView)findViewById(R.id.tv_image_use);
        infoLabel = (TextView)findViewById(R.id.tv_image_info);
        processLabel = (TextView)findViewById(R.id.tv_image_process);
        deleteLabel = (TextView)findViewById(R.id.tv_image_delete);
        editIcon = (ImageView) findViewById(R.id.iv_image_edit);
    }

    /**
     * The receiver is created once and registered twice with one filter per action, so it gets
     * both processed-page and document type download broadcasts.
     */
    private void registerImageReceiver() {
        if (null == imageReceiver) {
            imageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Acts only when the broadcast's item is the current item and its page is the
                    // one shown; the page's local status is first refreshed from the database.
                    if (intent.getAction().equalsIgnoreCase("com.cyvaren.kmc.CUSTOM_INTENT_IMAGE_PROCESSED")) {
                        Long itemId = intent.getLongExtra("item_id", -1);
                        if (databaseManager != null && databaseManager.getItemEntity() != null &&
                                itemId.equals(databaseManager.getItemEntity().getItemId())) {
                            Long id = intent.getLongExtra("page_id", -1);
                            if (pageId == id) {
                                ((PageEntity) pageEntities.get(pageIndex)).setProcessingStatus(databaseManager.getPage(getApplicationContext(), id).getProcessingStatus());
                                // A missing or zero "process_status" counts as success. Cancelling
                                // a running load hands the reload to onCancelled; imageLoading
                                // stays true then, so the block below is skipped and the page is
                                // not loaded twice.
                                if (!intent.hasExtra("process_status") || intent.getIntExtra("process_status", 0) == 0) {
                                    if (null != imageLoadTask && imageLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
                                        imageLoadTask.cancel(true);
                                    }
                                    if (!imageLoading) {
                                        // With no load running, the image is reloaded from the
                                        // processed file when the page is PROCESSED, otherwise
                                        // from the original.
                                        if ((pageEntities.get(pageIndex).getProcessingStatus() == ProcessingStates.PROCESSED.ordinal()))
                                            imagePath = pageEntities.get(pageIndex).getProcessedImageFilePath();
                                        else
                                            imagePath = pageEntities.get(pageIndex).getImageFilePath();

                                        loadImage();
                                    }
                                } else if (intent.hasExtra("process_status") && intent.getIntExtra("process_status", 0) != 0) {
                                    utilityHelper.showToast(context, getResources().getString(R.string.toast_processing_failed));
                                }
                            }
                        }
                    } else if(intent.getAction().equalsIgnoreCase("com.cyvaren.kmc.CUSTOM_INTENT_DOCTYPE_DOWNLOAD")) {
                        if(quickProcessPreview) {
                            documentType = documentTypeManager.getDocumentType(documentTypeManager.getSelectedIndex());
                            pageEntity = databaseManager.getPage(getApplicationContext(), pageId);

                            if(documentType != null) {
                                runDocTypeProcess = true;
                                processingQueue.notifyWhenQueueStopped(mHandler);
                            } else {
                                hideProgress();
                            }
                        }
                    }
                }
            };
        }

        IntentFilter iFilter = new IntentFilter("com.cyvaren.kmc.CUSTOM_INTENT_IMAGE_PROCESSED");
        IntentFilter dFilter = new IntentFilter("com.cyvaren.kmc.CUSTOM_INTENT_DOCTYPE_DOWNLOAD");
        registerReceiver(imageReceiver, iFilter);
        registerReceiver(imageReceiver, dFilter);
    }

    /**
     * Clicks within 800 ms of an accepted click are dropped: the lock is set here and cleared by a
     * delayed post on the clicked view.
     */
    @Override
    public void onClick(View view) {
        if (clickLocked)
            return;

        clickLocked = true;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 800);

        switch (view.getId()) {
            case R.id.iv_action_bar_menu:
                onBackPressed();
                break;
            case R.id.rl_image_retake_layout:
                // Retake leaves through onBackPressed, which in quick preview deletes the captured
                // page and reports "IsRetake".
                tracker.trackEvent("RETAKE");
                onBackPressed();
                break;
            case R.id.rl_image_edit_layout:
                // The edit slot doubles as Info once setInfoButton has relabelled it; its current
                // label text decides which action runs.
                String option = ((TextView)view.findViewById(R.id.tv_image_edit)).getText().toString();
                if(option.equalsIgnoreCase(getString(R.string.str_info))) {
                    // In Info mode the details panel toggles for the file at imagePath.
                    if (imageDetailsLayout.getVisibility() == View.GONE) {
                        File f = new File(imagePath);
                        showImageDetails(f);
                    }else
                        imageDetailsLayout.setVisibility(View.GONE);
                } else {
                    if(imageLoading) {
                        utilityHelper.showToast(this, getString(R.string.progress_msg_downloading_image));
                        return;
                    }

                    // The edit result comes back in onActivityResult under PREVIEW_IMAGE.
                    Intent intent = new Intent(this, ImageEditActivity.class);
                    intent.putExtra("url", imagePath);
                    overridePendingTransition(0, 0);
                    startActivityForResult(intent, RequestCode.PREVIEW_IMAGE.ordinal());
                }

                break;
            case R.id.rl_image_info_layout:
                if(imageLoading) {
                    utilityHelper.showToast(this, "Image Loading in progress");
                    return;
                }

                // The panel is filled from the page list in browsing mode and from imagePath in
                // quick preview.
                if (imageDetailsLayout.getVisibility() == View.GONE)
                    showCurrentImageInfo();
                else
                    imageDetailsLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_image_delete_layout:
                if(imageLoading) {
                    utilityHelper.showToast(this, getString(R.string.progress_msg_downloading_image));
                    return;
                }

                if(imageDetailsLayout.getVisibility() == View.VISIBLE)
                    imageDetailsLayout.setVisibility(View.GONE);
                // The delete runs only after a positive answer, which mHandler gets as
                // MESSAGE_DIALOG_IMAGE_DELETE_CONFIRMATION.
                showConfirmAlert(getResources()
                                .getString(R.string.str_user_msg_delete_confirmation_title),
                        getResources()
                                .getString(R.string.str_user_msg_delete_image_confirmation),
                        Messages.MESSAGE_DIALOG_IMAGE_DELETE_CONFIRMATION);
                break;
            case R.id.rl_image_process_layout:
                if(imageLoading) {
                    utilityHelper.showToast(this, getString(R.string.progress_msg_downloading_image));
                    return;
                }

                // Retry acts only on a page whose status is PROCESSFAILED; a tap on any other page
                // does nothing.
                if (pageEntities.get(pageIndex).getProcessingStatus() != ProcessingStates.PROCESSFAILED.ordinal())
                    break;

                // The local status is set back to UNPROCESSED and processRetryRequested is set, so
                // a later MESSAGE_PROCESS_QUEUE_PAUSED queues the item's pages again.
                processRetryRequested = true;
                pageEntities.get(pageIndex).setProcessingStatus((long) ProcessingStates.UNPROCESSED.ordinal());
                showProgress(getResources().getString(R.string.progress_msg_please_wait), false);
                int index = documentTypeManager.indexOfDocumentName(pageEntities.get(pageIndex).
                        getItemEntity().getItemTypeName());

                DocumentType docType = null;
                // When logged in offline with a stored serialized document, the type comes from
                // that document; otherwise it is looked up by the item's type name.
                if(Globals.appLoginStatus == AppLoginStatus.LOGIN_OFFLINE &&
                        databaseManager.hasSerializeDocument(databaseManager.getProcessingParametersEntity())) {
                    Document doc = (Document)storageManager.deserialize(databaseManager.getProcessingParametersEntity().getSerializeDocument());
                    if(doc != null)
                        docType = doc.getDocumentType();
                } else
                    docType = documentTypeManager.getDocumentType(index);

                // Processing waits for the queue to report it has stopped; mHandler's
                // queue-stopped case then calls processPage with documentType and pageEntity.
                if(docType != null) {
                    runDocTypeProcess = true;
                    documentType = docType;
                    pageEntity = pageEntities.get(pageIndex);
                    processingQueue.notifyWhenQueueStopped(mHandler);
                } else {
                    hideProgress();
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.toast_error_image_processing_cannot_be_performed),
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rl_image_use_layout:
                // Outside quick process preview the button is disabled against repeat taps and the
                // settings manager picks the next screen; in quick process preview the image is
                // returned straight away.
                if(!quickProcessPreview) {
                    useLayout.setEnabled(false);
                    AdvancedSettingsManager settingsManager = AdvancedSettingsManager.getInstance();
                    settingsManager.getNextActivity(this);
                } else
                    finishWithResult();
                break;
            default:
                break;
        }
    }

    /**
     * Processes the page's original image into its processed path with the document type's
     * profiles; the result arrives on mHandler as MESSAGE_IMAGE_PROCESSED. A null docType does
     * nothing.
     */
    private void processPage(PageEntity pageEntity, DocumentType docType) {
        if (null != docType) {
            try {
                showProgress(getResources().getString(R.string.progress_msg_processing), false);

                ImagePerfectionProfile imageProfile = null;
                // The two quick-analysis operations are removed from the copied profile's
                // operation string before full processing, e.g. "A_DoPreview_6_B" becomes "AB";
                // these are the same operations that startPreviewProcessing looks for.
                if (null != docType.getImagePerfectionProfile()) {
                    imageProfile = docType.getImagePerfectionProfile().clone();
                    String profile = imageProfile.getIpOperations();
                    if (profile != null && !profile.isEmpty()) {
                        profile = profile.replace("_DoBlurAndIlluminationCheck_", "");
                        profile = profile.replace("_DoPreview_6_", "");
                        imageProfile.setIpOperations(profile);
                    }
                }
                processingQueue.processImageFile(pageEntity.getImageFilePath(),
                        pageEntity.getProcessedImageFilePath(),
                        imageProfile,
                        docType.getImageProcessorConfiguration(),
                        docType.getBasicSettingsProfile(),
                        mHandler,
                        pageEntity.getPageId());
            } catch (KmcException e) {
                // Engine errors mark the stored page PROCESSFAILED and drop the spinner; any other
                // exception only drops the spinner and logs.
                databaseManager.getPage(this, pageEntity.getPageId()).setProcessingStatus((long) ProcessingStates.PROCESSFAILED.ordinal());
                databaseManager.getPage(this, pageEntity.getPageId()).update();
                hideProgress();
                Logger.error(TAG, e.getLocalizedMessage());
                e.printStackTrace();
            } catch (KmcRuntimeException e) {
                databaseManager.getPage(this, pageEntity.getPageId()).setProcessingStatus((long) ProcessingStates.PROCESSFAILED.ordinal());
                databaseManager.getPage(this, pageEntity.getPageId()).update();
                hideProgress();
                Logger.error(TAG, e.getLocalizedMessage());
                e.printStackTrace();
            } catch (Exception e) {
                hideProgress();
                Logger.error(TAG, e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns RESULT_OK with "done", the source type and imagePath as "edited_img_location"; while
     * a load is running it only shows a toast.
     */
    public void finishWithResult() {
        if(imageLoading) {
            utilityHelper.showToast(this, getString(R.string.progress_msg_downloading_image));
            return;
        }

        resultIntent=new Intent();
        resultIntent.putExtra("image_source_type", imageSourceType);
        resultIntent.putExtra("done", true);
        resultIntent.putExtra("edited_img_location", imagePath);
        setResult(ResultState.RESULT_OK.ordinal(), resultIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Moves one page forward. Past the last page nothing loads and the index is pulled back: with
     * 3 pages at index 2, it becomes 3, fails the bound and returns to 2.
     */
    private void showNextImage() {
        if(imageLoading) {
            utilityHelper.showToast(this, getString(R.string.progress_msg_downloading_image));
            return;
        }

        // if image details dialog visible, hide
        if (imageDetailsLayout.getVisibility() == View.VISIBLE)
            imageDetailsLayout.setVisibility(View.GONE);

        pageIndex++;
        if (pageIndex < pageEntities.size()) {
            pageId = pageEntities.get(pageIndex).getPageId();
            if (pageEntities.get(pageIndex).getProcessingStatus() == ProcessingStates.PROCESSED.ordinal())
                imagePath = pageEntities.get(pageIndex).getProcessedImageFilePath();
            else
                imagePath = pageEntities.get(pageIndex).getImageFilePath();

            // The old thumbnail is released before the next page decodes.
            utilityHelper.releaseImage(thumbnailImage);
            loadImage();
        }
        if (pageIndex >= pageEntities.size())
            pageIndex = pageEntities.size() - 1;
    }

    /**
     * Moves one page back. Before the first page nothing loads: index 0 becomes -1, fails the
     * bound and is reset to 0.
     */
    private void showPreviousImage() {
        if (imageLoading) {
            utilityHelper.showToast(this, getString(R.string.progress_msg_downloading_image));
            return;
        }

        // if image details dialog visible, hide
        if (imageDetailsLayout.getVisibility() == View.VISIBLE)
            imageDetailsLayout.setVisibility(View.GONE);

        pageIndex--;
        if (pageIndex >= 0) {
            pageId = pageEntities.get(pageIndex).getPageId();
            if (pageEntities.get(pageIndex).getProcessingStatus() == ProcessingStates.PROCESSED.ordinal())
                imagePath = pageEntities.get(pageIndex).getProcessedImageFilePath();
            else
                imagePath = pageEntities.get(pageIndex).getImageFilePath();

            utilityHelper.releaseImage(thumbnailImage);
            loadImage();
        }
        if (pageIndex < 0)
            pageIndex = 0;
    }

    /**
     * Handles the edit screen result only. The offline-to-login flag goes straight to login; an OK
     * result marks returnedFromEdit and then continues as Use would.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RequestCode.PREVIEW_IMAGE.ordinal()) {
            if(data != null && data.hasExtra("app_offline_to_login") &&
                    data.getBooleanExtra("app_offline_to_login", false)) {
                utilityHelper.navigateToLogin(this);
                return;
            }

            if (resultCode == Globals.ResultState.RESULT_OK.ordinal()) {
                returnedFromEdit = true;
                if(!quickProcessPreview) {
                    AdvancedSettingsManager settingsManager = AdvancedSettingsManager.getInstance();
                    settingsManager.getNextActivity(this);
                } else
                    finishWithResult();
            }
        }

    }

    /**
     * Browsing mode reports OK only after an edit or a delete; otherwise no result is set here.
     * Quick preview discards the captured page and reports RESULT_CANCELED with "IsRetake".
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(0, 0);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("image_source_type", imageSourceType);
        if (!quickPreviewMode) {
            if (returnedFromEdit) {
                setResult(ResultState.RESULT_OK.ordinal(), resultIntent);
            } else if (imageDeleted) {
                resultIntent.putExtra("delete", imageDeleted);
                setResult(ResultState.RESULT_OK.ordinal(), resultIntent);
            }
        } else {
            // deletePage removes the page's files, queue entry and row on a background thread; the
            // MESSAGE_IMAGE_DELETED that follows does nothing in quick preview.
            if (quickPreviewMode || quickProcessPreview) {
                hideProgress();
                deletePage(pageId);
            }
            // The shared sync flag is raised before the screen closes.
            AppConstants.isSyncRunning = true;
            resultIntent.putExtra("IsRetake", true);
            setResult(ResultState.RESULT_CANCELED.ordinal(), resultIntent);
        }
        super.onBackPressed();
    }

    /**
     * Stops callbacks and frees memory. Several fields are set to null here, so late callbacks
     * find null and stop: the delete message checks databaseManager, queue-stopped checks
     * processingQueue, and the banner timer checks hideFeedbackRunnable.
     */
    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "on Destroy::");
        super.onDestroy();
        if (null != documentTypeManager) {
            // The handler that processSelectedPage gave the manager for download results is
            // dropped.
            documentTypeManager.clearHandler();
        }
        if(null != imageReceiver) {
            unregisterReceiver(imageReceiver);
            imageReceiver = null;
        }
        if (null != processingQueue) {
            // The queue lets go of this screen's handler, and its messages still waiting are dropped.
            processingQueue.notifyWhenQueueStopped(null);
            mHandler.removeCallbacksAndMessages(null);
            processingQueue = null;
        }
        if(imageLoadTask != null) {
            // pageEntities is set to null below, so the cancelled task's onCancelled finds no list
            // and starts no new load.
            imageLoadTask.cancel(true);
        }
        imagePath = null;
        if (imagePreview != null) {
            imagePreview.destroyDrawingCache();
            utilityHelper.releaseImage(imagePreview.getImage());
        }
        utilityHelper.releaseImage(currentImage);

        // The thumbnail is released only while it still holds a bitmap.
        if (thumbnailImage != null && thumbnailImage.getImageBitmap() != null) {
            utilityHelper.releaseImage(thumbnailImage);
        }

        // A pending banner-hide task is cancelled along with its timer.
        if (null != feedbackTimer) {
            feedbackTimer.cancel();
            feedbackTimer.purge();
        }
        utilityHelper.releaseViews(this, parentLayout);
        if (null != pageEntities) {
            pageEntities.clear();
            pageEntities = null;
        }
        splashNavigator = null;
        storageManager = null;
        databaseManager = null;
        documentTypeManager = null;
        hideFeedbackRunnable = null;
        imagePreview = null;
        pageIndex = -1;
    }

    /**
     * Created with the activity on the UI thread, so results from deletePage's worker thread and
     * from the processing queue are handled here before views are touched. msg.what holds a
     * Messages ordinal.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Messages messageType = Messages.values()[msg.what];
            switch (messageType) {
                case MESSAGE_IMAGE_DELETED:
                    // In browsing mode the list is reloaded: an empty list closes the screen with
                    // "delete"; otherwise the same index shows the following page, or the new last
                    // page, e.g. deleting index 2 of 3 leaves 2 pages and the index drops to 1.
                    imageDeleted = true;
                    // After onDestroy the managers are gone and there is no screen to update.
                    if (!quickPreviewMode && null != databaseManager){
                        pageEntities = databaseManager.getPagesForItem(QuickPreviewActivity.this, databaseManager.getItemEntity().getItemId());

                        if (pageEntities.size() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("delete", imageDeleted);
                            setResult(ResultState.RESULT_OK.ordinal(), intent);
                            QuickPreviewActivity.this.overridePendingTransition(0,0);
                            finish();
                        } else {
                            if (pageIndex == pageEntities.size())
                                pageIndex--;

                            pageId = pageEntities.get(pageIndex).getPageId();

                            if (pageEntities.get(pageIndex).getProcessingStatus() == ProcessingStates.PROCESSED.ordinal())
                                imagePath = pageEntities.get(pageIndex).getProcessedImageFilePath();
                            else
                                imagePath = pageEntities.get(pageIndex).getImageFilePath();

                            loadImage();
                        }
                    }
                    break;
                // The error alerts in this class report MESSAGE_DEFAULT, so dismissing one hands
                // the current image back to the caller.
                case MESSAGE_DEFAULT:
                    finishWithResult();
                    break;
                case MESSAGE_DIALOG_IMAGE_DELETE_CONFIRMATION:
                    // A positive answer deletes the shown page; the result comes back as
                    // MESSAGE_IMAGE_DELETED.
                    if(msg.arg1 == AlertDialog.BUTTON_POSITIVE){
                        deletePage(pageId);
                    }
                    break;
                case MESSAGE_DIALOG_ONLINE_CONFIRMATION:
                    // Login opens the login screen; the other button forces offline mode for the
                    // whole app.
                    if (msg.arg1 == AlertDialog.BUTTON_POSITIVE) {
                        utilityHelper.navigateToLogin(QuickPreviewActivity.this);
                    } else {
                        Globals.appModeStatus = AppModeStatus.FORCE_OFFLINEMODE;
                    }
                    break;
                case MESSAGE_PROCESS_QUEUE_PAUSED:
                    // The item's pages are queued again only when logged in online or when a
                    // stored serialized document allows offline processing.
                    if (retryPending || processRetryRequested) {
                        retryPending = false;
                        processRetryRequested = false;
                        if (Globals.appLoginStatus == AppLoginStatus.LOGIN_ONLINE ||
                                databaseManager.hasSerializeDocument(databaseManager.getProcessingParametersEntity())) {
                            processingQueue.enqueueItemPages(databaseManager.getItemEntity(), getApplicationContext());
                        }
                    }
                    break;
                // A failed document type download ends the wait, shows the error, and, in quick
                // preview, cancels a pending retry.
                case MESSAGE_DOWNLOAD_DOCUMENTS_FAILED:
                    hideProgress();
                    utilityHelper.showToast(getApplicationContext(),getResources().getString(R.string.toast_error_field_details_cannot_be_downloaded));
                    showAlert(AlertType.ERROR_ALERT, getResources().getString(R.string.app_name), getResources().getString(R.string.toast_error_field_details_cannot_be_downloaded), null, null, Messages.MESSAGE_DEFAULT, mHandler, false);
                    /**
                     * Check for Quick Preview only -
                     * If Document fail to download then don't retry the image processing is the pending flag is set.
                     */
                    if(quickPreviewMode)
                        retryPending = false;
                    break;
                case MESSAGE_IMAGE_PROCESSED:
                    Log.e(TAG, "SELECTED IMAHE ID :: " + pageId);
                    // After onDestroy the manager is null and only the spinner is hidden.
                    if (null != databaseManager) {
                        PageEntity selectedPageEntity = databaseManager.getPage(getApplicationContext(), pageId);
                        // The result status is stored first; on failure the image is still
                        // reloaded from the unchanged imagePath.
                        updateProcessStatus(msg.arg1, selectedPageEntity);
                        if (msg.arg1 == ErrorInfo.KMC_SUCCESS.ordinal()) {
                            // On success in quick process preview the processed file becomes the
                            // shown image and Use is enabled again; browsing reloads the list and
                            // picks the path by the page's refreshed status.
                            if(quickProcessPreview) {
                                imagePath = selectedPageEntity.getProcessedImageFilePath();
                                useLayout.setEnabled(true);
                            } else {
                                pageEntities = databaseManager.getPagesForItem(QuickPreviewActivity.this, databaseManager.getItemEntity().getItemId());
                                if (pageEntities != null && pageEntities.get(pageIndex).getProcessingStatus() == ProcessingStates.PROCESSED.ordinal()) {
                                    processingState = ProcessingStates.PROCESSED;
                                    processStatusLayout.setVisibility(View.GONE);
                                    imagePath = pageEntities.get(pageIndex).getProcessedImageFilePath();
                                } else {
                                    processStatusLayout.setVisibility(View.VISIBLE);
                                    imagePath = pageEntities.get(pageIndex).getImageFilePath();
                                }
                            }
                        }
                        loadImage();
                    } else {
                        hideProgress();
                    }
                    break;
                // Marks the stored page failed and enables Use again; the alert's MESSAGE_DEFAULT
                // then hands the current image back through finishWithResult.
                case MESSAGE_PROCESS_FAILED:
                    PageEntity currentPage = databaseManager.getPage(getApplicationContext(), pageId);
                    currentPage.setProcessingStatus((long) ProcessingStates.PROCESSFAILED.ordinal());
                    currentPage.update();
                    hideProgress();
                    useLayout.setEnabled(true);
                    showAlert(AlertType.ERROR_ALERT, getResources().getString(R.string.app_name), getResources().getString(R.string.toast_processing_failed), null, null, Messages.MESSAGE_DEFAULT, mHandler, false);
                    break;
                // The quick analysis result is read from currentImage by showQualityFeedback.
                case MESSAGE_IMAGE_QUICK_ANALYSIS_SUCCESS:
                    hideProgress();
                    showQualityFeedback();
                    break;
                case MESSAGE_IMAGE_QUICK_ANALYSIS_FAILED:
                    hideProgress();
                    break;
                // Runs whichever job was flagged before the queue was asked to report its stop;
                // after onDestroy the null processingQueue skips both.
                case MESSAGE_IMAGE_PROCESS_QUEUE_STOPPED:
                    if(null != utilityHelper && null != processingQueue) {
                        if(runQuickAnalysis) {
                            runQuickAnalysis = false;
                            try {
                                runImageAnalysis();
                            } catch (KmcException e) {
                                e.printStackTrace();
                                hideProgress();
                            }
                        } else if(runDocTypeProcess) {
                            runDocTypeProcess = false;
                            // The wait spinner is hidden because processPage shows its own
                            // processing spinner.
                            hideProgress();
                            if(null != pageEntity && null != documentType)
                                processPage(pageEntity, documentType);
                        }
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * Shows a confirmation whose answer reaches mHandler as the given message type.
     */
    private void showConfirmAlert(String heading, String message, Messages messageType) {
        showAlert(AlertType.CONFIRM_ALERT, heading, message, null, null, messageType, mHandler, false);
    }

    /**
     * Quality analysis runs only when the page's document type profile includes either
     * quick-analysis operation; it then waits for the queue to stop, and otherwise the spinner is
     * hidden.
     */
    private void startPreviewProcessing() {
        DocumentType documentType = getDocumentType();
        if(null != documentType && documentType.getImagePerfectionProfile() != null) {
            ImagePerfectionProfile ip = documentType.getImagePerfectionProfile();
            if(ip.getIpOperations() !=null && (ip.getIpOperations().contains("_DoBlurAndIlluminationCheck_") ||
                    ip.getIpOperations().contains("_DoPreview_6_"))) {
                showProgress(getResources().getString(R.string.progress_msg_please_wait), false);
                runQuickAnalysis = true;
                processingQueue.notifyWhenQueueStopped(mHandler);
            } else
                hideProgress();
        } else
            hideProgress();
    }

    /**
     * In browsing mode the processed file is described unless useOriginal is set; in quick preview
     * the file at imagePath is described.
     */
    private void showCurrentImageInfo() {
        File f = null;
        if (pageIndex < pageEntities.size()) {
            if (!quickPreviewMode) {
                if ((pageEntities.get(pageIndex).getProcessingStatus() == ProcessingStates.PROCESSED.ordinal()) && !useOriginal) {
                    f = new File(pageEntities.get(pageIndex).getProcessedImageFilePath());
                } else {
                    f = new File(pageEntities.get(pageIndex).getImageFilePath());
                }
            } else
                f = new File(imagePath);

            showImageDetails(f);
        }
    }

    /**
     * Fills and shows the details panel, or shows a toast if the file is missing. Location is
     * shown only when both latitude and longitude are stored.
     */
    private void showImageDetails(File f) {
        if (f.exists()) {
            String latitude = null;
            String longitude = null;

            try {
                PageEntity pageEntity = databaseManager.getPage(this, pageId);
                if (pageEntity != null && pageEntity.getImageLatitude() != null)
                    latitude = pageEntity.getImageLatitude();
                if (pageEntity != null && pageEntity.getImageLongitude() != null)
                    longitude = pageEntity.getImageLongitude();
            } catch (KmcRuntimeException e) {
                e.printStackTrace();
            }

            double bytes = 0;
            bytes += f.length();
            double kb = 1024d;
            String size = "";
            try {
                NumberFormat formatter = NumberFormat.getNumberInstance(getResources().getConfiguration().locale);
                formatter.setMaximumFractionDigits(2);
                // Sizes above 1024 × 1024 bytes show in MB, others in KB, with at most two
                // decimals in the device locale, e.g. 1,572,864 bytes gives "1.5 MB" and 512,000
                // bytes gives "500 KB".
                if (bytes > kb * kb) {
                    String sizeval = formatter.format((bytes / (kb * kb)));
                    size = sizeval + " " + getString(R.string.str_MB);
                } else {
                    String sizeval = formatter.format((bytes / kb));
                    size = sizeval + " " + getString(R.string.str_KB);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            sizeValue.setText(": " + size);
            int w = 0, h = 0;
            // TIFF dimensions are read through the Image class; other formats decode bounds only,
            // which fills outHeight and outWidth without loading pixels.
            if (utilityHelper.getImageMimeType(f.getAbsolutePath()) == ImageMimeType.MIMETYPE_TIFF) {
                Image imageDetails = new Image(f, ImageMimeType.MIMETYPE_TIFF);
                h = imageDetails.getImageFileHeight();
                w = imageDetails.getImageFileWidth();
                utilityHelper.releaseImage(imageDetails);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                h = options.outHeight;
                w = options.outWidth;
            }
            // Height is printed first, e.g. height 3264 and width 2448 give "3264x2448".
            String value = String.format("%dx%d", h, w);

            // "Created" shows the file's last-modified time.
            Date lastModDate = new Date(f.lastModified());
            String lastModDateFormatted = AppHelper.formatTimestamp(getApplicationContext(), lastModDate);

            dimensionValue.setText(": " + value);
            createdValue.setText(": " + lastModDateFormatted);

            if (latitude != null && longitude != null) {
                latitudeValue.setText(": " + latitude);
                longitudeValue.setText(": " + longitude);
            } else {
                latitudeValue.setText(": " + getResources().getString(R.string.str_not_available));
                longitudeValue.setText(": " + getResources().getString(R.string.str_not_available));
            }
            imageDetailsLayout.setVisibility(View.VISIBLE);
        } else {
            utilityHelper.showToast(getApplicationContext(), getResources().getString(R.string.toast_error_cannot_retrieve_image_details));
        }
    }

    /**
     * Decodes the full image at imagePath and asks the queue to analyse it; the result arrives on
     * mHandler as one of the quick analysis messages.
     */
    private void runImageAnalysis() throws KmcException {
        bitmap = utilityHelper.loadBitmapFromPath(imagePath);
        currentImage = new Image(bitmap);
        processingQueue.requestQuickAnalysis(currentImage, mHandler);
    }

    /**
     * Shows a banner for blur or saturation problems and hides it after 3000 ms. Blur comes first
     * and the saturation labels follow it joined by lbl_and, e.g. lbl_image, lbl_blurry, lbl_and,
     * lbl_oversaturated; currentImage is released once the feedback has been read.
     */
    private void showQualityFeedback() {
        if (feedbackTimer != null)
            return;

        if (currentImage != null && currentImage.getImageQuickAnalysisFeedBack() != null) {
            QuickAnalysisFeedback feedBack = currentImage.getImageQuickAnalysisFeedBack();
            if (feedBack.isBlurry() || feedBack.isOversaturated() || feedBack.isUndersaturated()) {
                TextView feedbackLabel = (TextView) findViewById(R.id.txtFeedback);
                feedbackView.setVisibility(View.VISIBLE);
                String text = "";
                String feedback = getResources().getString(R.string.lbl_image) + " ";
                feedback += feedBack.isBlurry() ? (getResources().getString(R.string.lbl_blurry) + " ") : "";

                if(feedBack.isBlurry()) {
                    feedback += feedBack.isOversaturated() ? (getResources().getString(R.string.lbl_and) + " " + getResources().getString(R.string.lbl_oversaturated)) : "";

                    feedback += feedBack.isUndersaturated() ? (getResources().getString(R.string.lbl_and) + " " + getResources().getString(R.string.lbl_undersaturated)) : "";
                } else {
                    feedback += feedBack.isOversaturated() ? (getResources().getString(R.string.lbl_oversaturated)) : "";

                    feedback += feedBack.isUndersaturated() ? (getResources().getString(R.string.lbl_undersaturated)) : "";
                }

                text = feedback;
                feedbackLabel.setText(text);
                feedbackTimer = new Timer();
                TimerTask feedbackTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Hides the banner 3000 ms later, on the UI thread. Stopping and clearing
                        // the timer there lets the next feedback show.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != hideFeedbackRunnable) hideFeedbackRunnable.run();
                                if (null != feedbackTimer) {
                                    feedbackTimer.cancel();
                                    feedbackTimer = null;
                                }
                            }
                        });
                    }
                };
                feedbackTimer.schedule(feedbackTimerTask, 3000);
                utilityHelper.releaseImage(currentImage);
            } else {
                utilityHelper.releaseImage(currentImage);
            }
        }
    }

    private void deletePage(final long id) {
        // The managers are copied into finals, so the worker thread still has them if onDestroy
        // sets the fields to null meanwhile.
        final DatabaseManager dbManager = databaseManager;
        final ImageStorageManager imageStorage = storageManager;
        final ImageProcessingManager queue = processingQueue;
        Thread deleteThread = new Thread(new Runnable() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = Messages.MESSAGE_IMAGE_DELETED.ordinal();
                // Deletes the processed file when the page is PROCESSED, then the original, the
                // queue entry and the row. MESSAGE_IMAGE_DELETED is sent even when the page is not
                // found.
                PageEntity page = dbManager.getPage(getApplicationContext(), id);
                if (page != null) {
                    String imagePath = page.getImageFilePath();
                    if (page.getProcessingStatus() == ProcessingStates.PROCESSED.ordinal()) {
                        String processedImagePath = page.getProcessedImageFilePath();
                        if (processedImagePath != null && !processedImagePath.equals("")) {
                            imageStorage.deleteImageFile(processedImagePath);
                        }
                    }
                    if (imagePath != null && !imagePath.equals("")) {
                        imageStorage.deleteImageFile(imagePath);
                    }
                    queue.removePage(id);
                    dbManager.deletePage(getApplicationContext(), id);
                }
                mHandler.sendMessage(message);
            }
        });
        deleteThread.start();
    }

    /**
     * Success stores PROCESSED; any other status stores PROCESSFAILED and shows a toast. Both hide
     * the spinner and save the page.
     */
    private void updateProcessStatus(int status, PageEntity page) {
        if (status == ErrorInfo.KMC_SUCCESS.ordinal()) {
            hideProgress();
            page.setProcessingStatus((long) ProcessingStates.PROCESSED.ordinal());
        } else {
            page.setProcessingStatus((long) ProcessingStates.PROCESSFAILED.ordinal());
            hideProgress();
            utilityHelper.showToast(this, getResources().getString(R.string.toast_processing_failed));
        }
        page.update();
    }

    /**
     * Relabels the edit slot as Info; onClick reads this label to choose the action.
     */
    private void setInfoButton() {
        editLabel.setText(getText(R.string.str_info));
        editIcon.setImageDrawable(getResources().getDrawable(R.drawable.information_icon));
    }

    /**
     * With no network, or when logged in offline, a stored serialized document supplies the type
     * (null if it fails to deserialize); otherwise, and whenever online, the type is looked up by
     * the page item's type name.
     */
    private DocumentType getDocumentType() {
        PageEntity pageEntity = databaseManager.getPage(getApplicationContext(), pageId);
        int index = documentTypeManager.indexOfDocumentName(pageEntity.getItemEntity().getItemTypeName());

        DocumentType docType;
        if (!utilityHelper.isNetworkAvailable(getApplicationContext()) || Globals.appLoginStatus == AppLoginStatus.LOGIN_OFFLINE) {
            if (databaseManager.hasSerializeDocument(databaseManager.getProcessingParametersEntity())) {
                Document doc = (Document) storageManager.deserialize(databaseManager.getProcessingParametersEntity().getSerializeDocument());
                if (doc != null)
                    docType = doc.getDocumentType();
                else
                    docType = null;
            } else
                docType = documentTypeManager.getDocumentType(index);
        } else {
            docType = documentTypeManager.getDocumentType(index);
        }

        return docType;
    }

    /**
     * With a known type, the edited image reloads first if needed, Edit becomes Info, and
     * processing waits for the queue to stop. Without one, an online device downloads the type,
     * and the DOCTYPE_DOWNLOAD broadcast or MESSAGE_DOWNLOAD_DOCUMENTS_FAILED follows; offline,
     * the unprocessed image is returned.
     */
    public void processSelectedPage() {
        isResumed = true;
        PageEntity checkEntity = databaseManager.getPage(getApplicationContext(), pageId);
        DocumentType checkType = getDocumentType();
        int dtIdx = documentTypeManager.indexOfDocumentName(checkEntity.getItemEntity().getItemTypeName());

        boolean networkAvailable = true;
        if(checkType != null) {
            if(returnedFromEdit) {
                loadImage();
                returnedFromEdit = false;
            }

            setInfoButton();
            quickProcessPreview = true;
            runDocTypeProcess = true;
            documentType = checkType;
            pageEntity = checkEntity;
            showProgress(getResources().getString(R.string.progress_msg_please_wait), false);
            processingQueue.notifyWhenQueueStopped(mHandler);
        } else {
            try {
                networkAvailable = utilityHelper.isNetworkAvailable(getApplicationContext());
                if (networkAvailable) {
                    if(returnedFromEdit) {
                        loadImage();
                        returnedFromEdit = false;
                    }

                    setInfoButton();
                    quickProcessPreview = true;
                    showProgress(getResources().getString(R.string.progress_msg_please_wait), false);
                    // Download results reach mHandler through the manager, and the receiver is
                    // registered if quick preview has none yet.
                    documentTypeManager.setHandler(mHandler);
                    if (imageReceiver == null)
                        registerImageReceiver();
                    documentTypeManager.ensureDocumentType(
                            dtIdx, getApplicationContext());
                } else {
                    finishWithResult();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * When logged in offline and the network comes back with internet access, the go-online prompt
     * replaces any open alert; any other change just dismisses open alerts.
     */
    @Override
    public void onNetworkChanged(boolean isConnected) {
        if (Globals.isOfflineLogin() && isConnected && utilityHelper.isInternetAccessible(this)) {
            dismissAlerts();
            showAlert(AlertType.CONFIRM_ALERT,
                    getResources().getString(R.string.lbl_confirm),
                    getResources().getString(R.string.app_msg_online_msg),
                    getResources().getString(R.string.lbl_login),
                    getResources().getString(R.string.lbl_offline),
                    Messages.MESSAGE_DIALOG_ONLINE_CONFIRMATION,
                    mHandler,
                    false);
        } else {
            dismissAlerts();
        }
    }

    /**
     * Decodes imagePath on a background thread and updates views before and after on the UI
     * thread; each task keeps its own decoded bitmap.
     */
    private class ImageLoadTask extends AsyncTask<String, Void, Void> {
        Bitmap loadedBitmap = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            imagePreview.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            imageLoading = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            // A missing file leaves loadedBitmap null, and onPostExecute then shows the not-found
            // toast.
            if (new File(imagePath).exists())
                loadedBitmap = utilityHelper.loadBitmapFromPath(imagePath);
            return null;
        }

        /**
         * Reloads the shown page with the path for its current status; this is how a reload
         * happens after the receiver cancels a running load. imageLoading stays true until the new
         * task finishes, and without a list nothing reloads.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();

            if (pageEntities != null && pageIndex < pageEntities.size()) {
                if (pageEntities.get(pageIndex).getProcessingStatus() == ProcessingStates.PROCESSED.ordinal())
                    imagePath = pageEntities.get(pageIndex).getProcessedImageFilePath();
                else
                    imagePath = pageEntities.get(pageIndex).getImageFilePath();

                loadImage();
            }
        }

        @Override
        protected void onPostExecute(Void result){
            super.onPostExecute(result);

            imagePreview.setVisibility(View.VISIBLE);
            // The previous image is cleared before the new one is set, and a failed decode leaves
            // the view empty.
            imagePreview.clearImage();
            if (null != loadedBitmap) {
                try {
                    thumbnailImage = new Image(loadedBitmap);
                    imagePreview.setImage(thumbnailImage);
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                } catch (KmcException e) {
                    e.printStackTrace();
                }
                // The retry status bar follows the shown page's status, as in onCreate.
                if (pageEntities != null && pageEntities.get(pageIndex).getProcessingStatus() == ProcessingStates.PROCESSFAILED.ordinal()) {
                    processStatusLayout.setVisibility(View.VISIBLE);
                    processingState = ProcessingStates.PROCESSFAILED;
                } else {
                    processStatusLayout.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                utilityHelper.showToast(QuickPreviewActivity.this, getResources().getString(R.string.app_msg_image_notfound));
            }

            // In quick process preview only the first finished load starts processing.
            if (quickProcessPreview) {
                if (startProcessAfterLoad) {
                    startProcessAfterLoad = false;
                    processSelectedPage();
                }
            }

            // Cleared only after the work above, so actions stay blocked until the new image is
            // shown.
            imageLoading = false;
            imageLoadTask = null;
        }
    }
}
