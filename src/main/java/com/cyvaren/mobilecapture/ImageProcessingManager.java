/*
 * Coordinates on-demand quick analysis, crop, rotate and full processing of one image with a
 * background queue that processes the stored pages of an item. Each request stores which operation
 * is pending, the image and the caller's Handler in shared fields. It then runs at once, or pauses
 * a running queue and waits for the queue's PAUSE notification to run. The image processor reports
 * back through analysisComplete or imageOut, which post a success or failure Message to the caller
 * and resume a paused queue. Queue state changes arrive on mHandler, which updates each page's
 * status in the database and broadcasts intents with the item ID, page ID and status.
 */
package com.cyvaren.mobilecapture;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.BasicSettingsProfile;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.ken.engines.data.QuickAnalysisFeedback;
import com.cyvaren.kmc.ken.engines.processing.CropType;
import com.cyvaren.kmc.ken.engines.processing.ImageProcessorConfiguration;
import com.cyvaren.kmc.klo.logistics.data.Document;
import com.cyvaren.kmc.klo.logistics.data.DocumentType;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobilecapture.dbentities.ItemEntity;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.Logger;
import com.cyvaren.processqueue.BaseManager;
import com.cyvaren.processqueue.ProcessQueueManager;
import com.cyvaren.processqueue.ProcessRequest;

import java.io.File;
import java.util.List;

/*
Single class to communicate with the SDK image processing module
 */

public class ImageProcessingManager implements ImageProcessor.AnalysisCompleteListener, ImageProcessor.ImageOutListener
{
    /**
     * Log tag: the class's simple name.
     */
    private final String TAG = ImageProcessingManager.class.getSimpleName();

    /**
     * Kept for database page lookups and for sending the broadcasts in broadcastResult.
     */
    private Context mContext;
    private DatabaseManager databaseManager;
    /**
     * Holds the AppHelper singleton, used here for network checks, saving bitmaps and releasing
     * images.
     */
    private AppHelper imageStorage;
    /**
     * processImageFile, runCrop and runRotate replace this with a new ImageProcessor, so listeners
     * and profiles from an earlier job stay on the discarded instance; runQuickAnalysis reuses
     * whichever instance is current.
     */
    private ImageProcessor imageProcessor;
    /**
     * Caller's Handler for the latest request. Each request method, processImageFile and
     * notifyWhenQueueStopped overwrite it, so only the most recent caller receives results.
     */
    private Handler resultHandler;
    /**
     * Image of the latest request. The run methods read it when they execute, which can be later,
     * after the queue pauses.
     */
    private Image image = null;
    /**
     * After any request method or processImageFile, at most one of these three flags is true. The
     * PAUSE branch of mHandler checks them in this order to pick the deferred job, and runs full
     * processing when none is set.
     */
    private boolean quickAnalysisPending;
    private boolean cropPending;
    private boolean rotatePending;
    /**
     * Makes the next PAUSE notification report a stop to resultHandler instead of running deferred
     * work; the PAUSE branch clears it.
     */
    private boolean stopRequested;
    /**
     * Stored by requestCrop because runCrop may run later from the PAUSE handler.
     */
    private BoundingTetragon cropTetragon = null;
    /**
     * Handler that imageOut and the catch blocks of runCrop, runProcess and runRotate send to;
     * each of those copies resultHandler into it before sending.
     */
    private Handler replyHandler = null;
    private ImagePerfectionProfile perfectionProfile;
    /**
     * Set by processImageFile and read by runProcess to choose the processImage overload.
     */
    private ImageProcessorConfiguration processorConfiguration;
    private BasicSettingsProfile basicSettingsProfile;

    // Thread-safe singleton instance
    private static volatile ImageProcessingManager instance = null;

    private DocumentTypeManager documentTypeManager;

    /**
     * Queue singleton. Its state and its public processing flag decide whether on-demand work must
     * wait for a pause.
     */
    private ProcessQueueManager processQueue;
    /**
     * Turns the stored serialized document back into a Document when the document type must come
     * from saved data.
     */
    private ImageStorageManager documentSerializer;

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private ImageProcessingManager(Context context)
    {
        mContext = context;
        imageProcessor = new ImageProcessor();
        documentSerializer = ImageStorageManager.getInstance(mContext);
        databaseManager = DatabaseManager.getInstance();
        imageStorage = AppHelper.getInstance();
        documentTypeManager = DocumentTypeManager.getInstance();
        processQueue = ProcessQueueManager.getInstance();
        // Field initializers, mHandler among them, run before this constructor body, so mHandler
        // is already built here. Handler(Callback) binds to the calling thread's Looper, so the
        // first getInstance call must come from a thread that has one, and queue callbacks are
        // handled on that thread.
        processQueue.setCallbackHandler(mHandler);
    }

    /**
     * Double-checked locking: the volatile read skips the lock once the manager exists. The second
     * null test inside the lock stops two threads that both saw null from each building one. Only
     * the first call's context is used.
     */
    public static ImageProcessingManager getInstance(Context context)
    {
        if (instance == null) {
            synchronized (ImageProcessingManager.class) {
                if (instance == null) {
                    instance = new ImageProcessingManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Passing null only clears resultHandler. Otherwise the handler gets
     * MESSAGE_IMAGE_PROCESS_QUEUE_STOPPED either at once, when the queue is idle or pause fails,
     * or later from the PAUSE branch of mHandler.
     */
    public void notifyWhenQueueStopped(Handler handler)
    {
        this.resultHandler = handler;
        if (resultHandler != null) {

            // With processing false no image is in work, so the caller is answered without waiting
            // for a pause.
            if (!processQueue.processing) {
                // Queue is not running, notify the caller...
                Message msg = new Message();
                msg.what = Globals.Messages.MESSAGE_IMAGE_PROCESS_QUEUE_STOPPED.ordinal();
                resultHandler.sendMessage(msg);
                return;
            }

            if (processQueue.getState() == BaseManager.State.STARTED
                || processQueue.getState() == BaseManager.State.RESUME || processQueue.processing) {
                try {
                    // The flag is set before pause() so it is already true when the PAUSE
                    // notification reaches mHandler.
                    stopRequested = true;
                    processQueue.pause();
                } catch (com.cyvaren.mobile.sdk.cb.b e) {
                    // Manager may have been stopped behind the scenes.  Notify the caller queue is stopped...
                    e.printStackTrace();
                    // Pause failed, so no PAUSE notification will arrive; the caller is answered
                    // here instead.
                    Message msg = new Message();
                    msg.what = Globals.Messages.MESSAGE_IMAGE_PROCESS_QUEUE_STOPPED.ordinal();
                    resultHandler.sendMessage(msg);
                }
            } else {
                // State is not RESUME nor STARTED (thus STOPPED)
                // Notify the caller that the queue is stopped
                Message msg = new Message();
                msg.what = Globals.Messages.MESSAGE_IMAGE_PROCESS_QUEUE_STOPPED.ordinal();
                resultHandler.sendMessage(msg);
                return;
            }
        }
    }

    public void enqueueItemPages(ItemEntity item, Context context)
    {
        // A -1 index stops the method with nothing enqueued.
        int docNumber = documentTypeManager.indexOfDocumentName(item.getItemTypeName());

        if (docNumber == -1) {
            return;
        }

        DocumentType docType = null;

        // Parsed as (offline login AND saved document) OR (no network AND saved document). The
        // saved document's type is used only when one is stored and the app is offline or has no
        // network. Example: an online login with no network and a saved document takes the saved
        // type.
        if (Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_OFFLINE
            && databaseManager.hasSerializeDocument(databaseManager.getProcessingParametersEntity())
            || (imageStorage.isNetworkAvailable(context) == false)
            && databaseManager.hasSerializeDocument(databaseManager.getProcessingParametersEntity())) {

            Document deserializeDoc = (Document) documentSerializer
                .deserialize(databaseManager.getProcessingParametersEntity().getSerializeDocument());

            if (deserializeDoc != null) {
                docType = deserializeDoc.getDocumentType();
            }
        } else {

            // On the online path the type comes from documentTypeManager, and the saved document
            // is only a fallback when that returns null.
            docType = documentTypeManager.getDocumentType(docNumber);

            if (docType == null && // Fall back to the saved document
                databaseManager.hasSerializeDocument(databaseManager.getProcessingParametersEntity())) {
                Document deserializeDoc = (Document) documentSerializer
                    .deserialize(databaseManager.getProcessingParametersEntity().getSerializeDocument());

                if (deserializeDoc != null) {
                    docType = deserializeDoc.getDocumentType();
                }
            }
        }

        // Without a type no request can be built. With a network present the type download is
        // started, but this call still returns with nothing enqueued, so the pages stay
        // UNPROCESSED for a later call.
        if (docType == null) {
            if (imageStorage.isNetworkAvailable(mContext)) {
                try {
                    documentTypeManager.ensureDocumentType(docNumber, context);
                } catch (KmcException e) {
                    Logger.error(TAG, "Error while downloading the document");
                    e.printStackTrace();
                }
            }
            return;
        }

        // Only DOCUMENT pages of this item in the UNPROCESSED state are picked; pages that are
        // PROCESSING, PROCESSED or PROCESSFAILED are skipped.
        List<PageEntity> pages = databaseManager
            .getPagesByStatus(mContext, item.getItemId(),
                Globals.ImageType.DOCUMENT.name(), DatabaseManager.ProcessingStates.UNPROCESSED);

        if (pages == null || pages.size() <= 0) {
            return; // Nothing to enqueue
        }

        // Each page becomes one request carrying its page ID, its input and output paths, and the
        // document type's three settings. containsRequest skips requests already queued, so
        // repeated calls do not enqueue twice.
        for (int i = 0; i < pages.size(); i++) {
            ProcessRequest qItem = buildQueueItem(pages.get(i), docType);

            // Already enqueued. Don't enqueue again
            if (processQueue.containsRequest(qItem))
                continue;
            processQueue.enqueue(qItem);
        }

        try {
            // A queue already STARTED or RESUME is left alone, so its running work is not
            // restarted; a paused queue is resumed.
            if (processQueue.getState() == BaseManager.State.PAUSE) {
                Logger.error(TAG, "pause queue " + processQueue.getState());
                processQueue.resume();
            } else if (!(processQueue.getState() == BaseManager.State.STARTED
                || processQueue.getState() == BaseManager.State.RESUME)) {
                Logger.error(TAG, "start queue " + processQueue.getState());
                // Covers STOPPED and every other state that is not PAUSE, STARTED or RESUME;
                // start() begins work on the requests just enqueued.
                processQueue.start();
            }
        } catch (com.cyvaren.mobile.sdk.cb.b exception) {
            // A failure to start or resume is only logged; the enqueued requests stay in the
            // queue.
            Logger.error(TAG, "QueueException " + exception.getLocalizedMessage());
            exception.printStackTrace();
        }
    }

    public void stopQueue()
    {
        processQueue.stop();
    }

    public boolean isQueueActive()
    {
        // PAUSE and STOPPED count as inactive; PROCESSING and PROCESSED count as active.
        return (processQueue.getState() == BaseManager.State.STARTED ||
            processQueue.getState() == BaseManager.State.RESUME ||
            processQueue.getState() == BaseManager.State.PROCESSING ||
            processQueue.getState() == BaseManager.State.PROCESSED);
    }

    /**
     * Remove a specific page from processing queue
     * @param pageID the page's ID to be removed
     */
    public void removePage(Long pageID)
    {

        // Only the ID is set, so removeRequest receives a request whose other fields are at their
        // defaults.
        ProcessRequest request = new ProcessRequest();
        request.setId(pageID);
        processQueue.removeRequest(request);

    }

    public void requestQuickAnalysis(Image image, Handler handler)
    {
        // The flags are set first because the analysis may run later from the PAUSE branch of
        // mHandler, which reads them to choose runQuickAnalysis.
        quickAnalysisPending = true;
        cropPending = false;
        rotatePending = false;
        this.resultHandler = handler;
        this.image = image;

        // On a running queue, pausing defers the analysis until the PAUSE notification calls
        // runQuickAnalysis. In any other state it runs now.
        if (processQueue.getState() == BaseManager.State.STARTED
            || processQueue.getState() == BaseManager.State.RESUME) {
            try {
                processQueue.pause();
            } catch (com.cyvaren.mobile.sdk.cb.b e) {
                e.printStackTrace();
                // pause() throws only on a stopped queue, so nothing is in flight.
                runQuickAnalysis();
            }
        } else {
            runQuickAnalysis();
        }
    }

    /**
     * Uses the same deferral as requestQuickAnalysis and stores the tetragon for runCrop.
     */
    public void requestCrop(Image image, BoundingTetragon cropTetragon, Handler handler)
    {
        quickAnalysisPending = false;
        cropPending = true;
        rotatePending = false;
        this.resultHandler = handler;
        this.image = image;
        this.cropTetragon = cropTetragon;
        if (processQueue.getState() == BaseManager.State.STARTED
            || processQueue.getState() == BaseManager.State.RESUME) {
            try {
                processQueue.pause();
            } catch (com.cyvaren.mobile.sdk.cb.b e) {
                e.printStackTrace();
                // pause() throws only on a stopped queue, so nothing is in flight.
                runCrop();
            }
        } else {
            runCrop();
        }
    }

    /**
     * Uses the same deferral pattern, with runRotate as the job.
     */
    public void requestRotate(Image image, Handler handler)
    {
        quickAnalysisPending = false;
        cropPending = false;
        rotatePending = true;
        this.resultHandler = handler;
        this.image = image;
        if (processQueue.getState() == BaseManager.State.STARTED
            || processQueue.getState() == BaseManager.State.RESUME) {
            try {
                processQueue.pause();
            } catch (com.cyvaren.mobile.sdk.cb.b e) {
                e.printStackTrace();
                // pause() throws only on a stopped queue, so nothing is in flight.
                runRotate();
            }
        } else {
            runRotate();
        }
    }

    /**
     * Processes one page file into a TIFF at outputImagePath on a new ImageProcessor. The result
     * arrives through imageOut as MESSAGE_IMAGE_PROCESSED or MESSAGE_PROCESS_FAILED, and
     * exceptions from the processor setters reach the caller.
     */
    public void processImageFile(String inputImagePath,
        String outputImagePath,
        ImagePerfectionProfile perfectionProfile,
        ImageProcessorConfiguration processorConfiguration,
        BasicSettingsProfile basicSettingsProfile,
        Handler handler,
        long pageId)
        throws KmcException, KmcRuntimeException
    {
        this.perfectionProfile = perfectionProfile;
        this.processorConfiguration = processorConfiguration;
        this.basicSettingsProfile = basicSettingsProfile;

        File outputFile = new File(outputImagePath);

        //Check for existence of the output file and delete if present
        if (outputFile.exists()) {
            // Any earlier output is removed before processing; the boolean returned by delete() is
            // ignored.
            outputFile.delete();
        }

        this.resultHandler = handler;

        // Profiles are cleared on the previous processor instance just before it is replaced.
        clearProfiles();
        cropPending = false;
        rotatePending = false;
        quickAnalysisPending = false;

        // A new processor, so no listener or setting from an earlier crop, rotate or analysis
        // carries over.
        imageProcessor = new ImageProcessor();

        // A perfection profile takes precedence. Without one, basicSettingsProfile must be
        // non-null, or a NullPointerException is thrown. In both branches a matching check ends
        // the job early through markPageProcessed, without running the processor.
        if (perfectionProfile != null) {
            if (com.cyvaren.mobile.sdk.cn.d.isBlank(perfectionProfile.getIpOperations())) {
                markPageProcessed(pageId);
                return;
            }
            imageProcessor.setImagePerfectionProfile(perfectionProfile);
        } else {
            if (basicSettingsProfile.new FriendBSP(
                "com.cyvaren")
                .toFinalOpString().equals(
                    "_DeviceType_2")) {
                markPageProcessed(pageId);
                return;
            }
            imageProcessor.setBasicSettingsProfile(basicSettingsProfile);
        }
        imageProcessor.setProcessedImageRepresentation(Image.ImageRep.IMAGE_REP_BOTH);
        imageProcessor.setProcessedImageFilePath(outputImagePath);
        // The output is TIFF at outputImagePath whatever the input type.
        imageProcessor.setProcessedImageMimeType(Image.ImageMimeType.MIMETYPE_TIFF);

        // The input type is picked by substring, not by extension. "a.png" gives PNG, and so does
        // "scan.png.jpg" because it contains ".png". "a.tif" gives JPEG because ".tiff" is absent.
        // JPEG quality 100 is set only in the JPEG branch.
        if (inputImagePath.contains(".png")) {
            image = new Image(inputImagePath, Image.ImageMimeType.MIMETYPE_PNG);
        } else if (inputImagePath.contains(".tiff")) {
            image = new Image(inputImagePath, Image.ImageMimeType.MIMETYPE_TIFF);
        } else {
            imageProcessor.setProcessedImageJpegQuality(100);
            image = new Image(inputImagePath, Image.ImageMimeType.MIMETYPE_JPEG);
        }

        Logger.error(TAG, "mProcessingQueueManager status:: " + processQueue.getState());

        // Uses the same deferral as the requests: all pending flags are false here, so the PAUSE
        // branch runs runProcess.
        if (processQueue.getState() == BaseManager.State.STARTED
            || processQueue.getState() == BaseManager.State.RESUME) {
            try {
                processQueue.pause();
            } catch (com.cyvaren.mobile.sdk.cb.b e) {
                e.printStackTrace();
                // pause() throws only on a stopped queue, so nothing is in flight.
                runProcess();
            }
        } else {
            runProcess();
        }

        processingRequested = true;
    }

    @Override
    public void analysisComplete(ImageProcessor.AnalysisCompleteEvent event)
    {
        // Clears the processor's profiles before anything else, so the next job on this instance
        // starts without them.
        clearProfiles();

        // On this early return the caller gets a failure, the pending flag is cleared and a
        // paused queue is resumed.
        if (event.getImage() == null
            || event.getImage().getImageQuickAnalysisFeedBack() == null) {
            quickAnalysisPending = false;
            if (resultHandler != null) {
                Message failMsg = new Message();
                failMsg.what = Globals.Messages.MESSAGE_IMAGE_QUICK_ANALYSIS_FAILED.ordinal();
                resultHandler.sendMessage(failMsg);
            }
            resumeIfPaused();
            return;
        }

        QuickAnalysisFeedback quickAnalysisFeedBack = event.getImage()
            .getImageQuickAnalysisFeedBack();
        // Removing the listener means later analyses reach this callback only when
        // runQuickAnalysis registers it again.
        if (imageProcessor != null) {
            imageProcessor.removeAnalysisCompleteEventListener(this);
        }
        Logger.error(TAG, "analysisComplete");
        // A caller that let go of its handler (notifyWhenQueueStopped(null)) gets no result.
        if (null != quickAnalysisFeedBack && resultHandler != null) {
            // The success message carries the QuickAnalysisFeedback as obj.
            Message msg = new Message();
            msg.what = Globals.Messages.MESSAGE_IMAGE_QUICK_ANALYSIS_SUCCESS.ordinal();
            msg.obj = quickAnalysisFeedBack;
            resultHandler.sendMessage(msg);
        }
        if (event.getImage().getImageQuickAnalysisFeedBack()
            .getViewBoundariesImage() != null
            &&
            !event.getImage().getImageQuickAnalysisFeedBack()
                .getViewBoundariesImage().isRecycled()) {
            // The isRecycled test keeps the boundaries bitmap from being recycled twice.
            event.getImage().getImageQuickAnalysisFeedBack()
                .getViewBoundariesImage().recycle();
        }
        // Cleared before resuming, so a later PAUSE notification does not run the analysis again.
        quickAnalysisPending = false;
        // Clean up references to image files
        AppHelper.getInstance().releaseImage(image);


        resumeIfPaused();
    }

    /**
     * One result callback serves crop, rotate and full processing. The pending flags tell them
     * apart and default to processing; this callback does not clear them, so they keep their
     * values until the next request or processImageFile.
     */
    @Override
    public void imageOut(ImageProcessor.ImageOutEvent event)
    {
        // De Register imageOut callback
        imageProcessor.removeImageOutEventListener(this);
        clearProfiles();

        Message msg = new Message();

        int successMsgId;
        int failMsgId;


        if (cropPending) {
            replyHandler = resultHandler;
            successMsgId = Globals.Messages.MESSAGE_IMAGE_CROP_SUCCESS.ordinal();
            failMsgId = Globals.Messages.MESSAGE_IMAGE_CROP_FAILED.ordinal();
        } else if (rotatePending) {
            replyHandler = resultHandler;
            successMsgId = Globals.Messages.MESSAGE_IMAGE_ROTATE_SUCCESS.ordinal();
            failMsgId = Globals.Messages.MESSAGE_IMAGE_ROTATE_FAILED.ordinal();
        } else {
            replyHandler = resultHandler;
            successMsgId = Globals.Messages.MESSAGE_IMAGE_PROCESSED.ordinal();
            failMsgId = Globals.Messages.MESSAGE_PROCESS_FAILED.ordinal();
        }

        // Compares status ordinals with three ErrorInfo values, which choose the failure ID; every
        // other status counts as success. Example: during a crop, a status equal to
        // KMC_GN_UNKNOWN_ERROR sends MESSAGE_IMAGE_CROP_FAILED.
        if (event.getStatus().ordinal() == ErrorInfo.KMC_EV_CANCEL_OPERATION_SUCCESS
            .ordinal()) {
            msg.what = failMsgId;
        } else if (event.getStatus().ordinal() == ErrorInfo.KMC_EV_IMAGE_PROCESSING
            .ordinal()) {
            msg.what = failMsgId;
        } else if (event.getStatus().ordinal() == ErrorInfo.KMC_GN_UNKNOWN_ERROR
            .ordinal()) {
            msg.what = failMsgId;
        } else {
            // Clean up references to image files
            AppHelper.getInstance().releaseImage(image);

            msg.what = successMsgId;
            // For full processing the returned bitmap is saved to the processed image's own file
            // path. Crop and rotate results stay in memory and reach the caller only as msg.obj.
            if (event.getImage() != null && !cropPending
                && !rotatePending) {
                String processedPath = event.getImage()
                    .getImageFilePath();
                    AppHelper.getInstance().saveBitmap(event.getImage()
                    .getImageBitmap(), processedPath);
            }
        }
        if (replyHandler != null) {
            // arg1 holds the status error code for success and failure alike; obj holds the
            // returned image when there is one.
            msg.arg1 = event.getStatus().getErr();
            if (event.getImage() != null) {
                msg.obj = event.getImage();
            }
            replyHandler.sendMessage(msg);
        }

        // Lets the queue go on if it was paused for this job.
        resumeIfPaused();
    }

    /**
     * Lets a queue paused for this manager's own work go on again.
     */
    private void resumeIfPaused()
    {
        // Only a PAUSE state is resumed, so a stopped or running queue is left as it is.
        if (processQueue.getState() == BaseManager.State.PAUSE) {
            try {
                processQueue.resume();
            } catch (com.cyvaren.mobile.sdk.cb.b e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a queue PROCESSED message off the main thread. It saves the processed bitmap and
     * records success or failure on the page, then onPostExecute broadcasts on the main thread.
     */
    class ProcessedImageTask extends AsyncTask<Void, Void, Long>
    {
        private Message originalMessage, copiedMessage;
        private Long itemId;

        public ProcessedImageTask(Message message)
        {
            super();
            this.originalMessage = message;
        }

        protected Long doInBackground(Void... params)
        {
            // Copied again because the copy's what, arg1 and obj are rewritten below and then read
            // by onPostExecute.
            copiedMessage = new Message();
            copiedMessage.copyFrom(originalMessage);
            // A PROCESSED message with a non-null obj must carry an ImageOutEvent; anything else
            // throws ClassCastException on the worker thread.
            ImageProcessor.ImageOutEvent event = (ImageProcessor.ImageOutEvent) copiedMessage.obj;
            int status = event.getStatus().getErr();
            // Bundle.getLong returns 0 when "id" is absent, so a missing ID looks up page 0.
            Long pageId = copiedMessage.getData().getLong("id");
            PageEntity page = databaseManager.getPage(mContext, pageId);
            if (page != null) {
                // Written on the worker thread and read in onPostExecute; AsyncTask makes fields
                // set in doInBackground visible to onPostExecute.
                itemId = page.getItemId();
                if (event.getImage() != null) {
                    String processedPath = event.getImage().getImageFilePath();
                    AppHelper.getInstance().saveBitmap(event.getImage().getImageBitmap(),
                        processedPath);
                }

                // The page counts as PROCESSED only when the error code equals KMC_SUCCESS's
                // ordinal; any other code gives PROCESSFAILED.
                if (status == ErrorInfo.KMC_SUCCESS.ordinal()) {
                    page.setProcessingStatus(Long.valueOf(DatabaseManager.ProcessingStates.PROCESSED.ordinal()));
                    page.update();
                    // Reads the page again so the log shows the status actually stored.
                    Logger.error(TAG,
                        "Page ID ==> "
                            + pageId
                            + " Processing status after update is ====> "
                            + databaseManager.getPage(mContext, pageId)
                            .getProcessingStatus());
                } else {
                    page.setProcessingStatus(Long.valueOf(DatabaseManager.ProcessingStates.PROCESSFAILED.ordinal()));
                    page.update();
                }
                // The broadcast in onPostExecute reads this message's arg1 as process_status.
                Message msg = copiedMessage;
                // what becomes MESSAGE_IMAGE_PROCESSED, and obj becomes the image metadata in
                // place of the event.
                msg.what = Globals.Messages.MESSAGE_IMAGE_PROCESSED.ordinal();
                msg.arg1 = event.getStatus().getErr();
                if (event.getImage() != null) {
                    msg.obj = event.getImage().getImageMetaData();
                }
                // Clean up image object
                AppHelper.getInstance().releaseImage(event.getImage());
                // return page id so we can update UI to reflect page change
                return pageId;
            } else {
                Logger.error(TAG, pageId + "    page is null");
                // return -1 so onPostExecute skips the broadcast
                return -1L;
            }
        }

        protected void onPostExecute(Long result)
        {
            super.onPostExecute(result);
            // -1L marks a page that was not found; the boxed result is unboxed for the comparison.
            if (result != -1L) {
                broadcastResult(itemId, result, copiedMessage,
                    "com.cyvaren.kmc.CUSTOM_INTENT_IMAGE_PROCESSED");
            }
        }
    }

    /**
     * With instance cleared, the next getInstance builds a new manager, which registers its own
     * mHandler with the queue.
     */
    public void cleanup()
    {
        instance = null;
        if (imageProcessor != null) {
            imageProcessor.removeImageOutEventListener(this);
        }
        // Clean up references to image files
        AppHelper.getInstance().releaseImage(image);
        replyHandler = null;
    }

    /**
     * Reached directly or from mHandler's PAUSE branch. From the PAUSE branch the state is PAUSE,
     * so this guard is skipped. It pauses again only if the queue is running and busy, which
     * defers the job to the next PAUSE notification.
     */
    private void runQuickAnalysis()
    {
        Message msg = new Message();
        try {
            if (processQueue.processing
                && (processQueue
                .getState() == BaseManager.State.STARTED || processQueue
                .getState() == BaseManager.State.RESUME)) {
                try {
                    processQueue.pause();
                    return;
                } catch (com.cyvaren.mobile.sdk.cb.b e) {
                    e.printStackTrace();
                    // After this failure message, execution falls through and the analysis still
                    // runs.
                    msg.what = Globals.Messages.MESSAGE_IMAGE_QUICK_ANALYSIS_FAILED
                        .ordinal();
                    msg.obj = e.getMessage();
                    if (resultHandler != null) {
                        resultHandler.sendMessage(msg);
                    }
                }
            }
            // The image-out listener is removed so a processing result from this processor does
            // not reach imageOut during analysis.
            imageProcessor.removeImageOutEventListener(this);
            imageProcessor.addAnalysisCompleteEventListener(this);
            // Bitmap representation only, so analysis writes no file.
            imageProcessor.setProcessedImageRepresentation(Image.ImageRep.IMAGE_REP_BITMAP);
            imageProcessor.doQuickAnalysis(image, false);
        } catch (KmcException e) {
            msg.what = Globals.Messages.MESSAGE_IMAGE_QUICK_ANALYSIS_FAILED.ordinal();
            msg.obj = e;
            e.printStackTrace();
            if (resultHandler != null) {
                resultHandler.sendMessage(msg);
            }
        } catch (KmcRuntimeException kmcRuntimeE) {
            msg.what = Globals.Messages.MESSAGE_IMAGE_QUICK_ANALYSIS_FAILED.ordinal();
            msg.obj = kmcRuntimeE;
            kmcRuntimeE.printStackTrace();
            if (resultHandler != null) {
                resultHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Uses the same guard as runQuickAnalysis: pause and return while the queue is running and
     * busy.
     */
    private void runCrop()
    {
        Message msg = new Message();
        try {
            if (processQueue.processing
                && (processQueue
                .getState() == BaseManager.State.STARTED || processQueue
                .getState() == BaseManager.State.RESUME)) {
                try {
                    processQueue.pause();
                    return;
                } catch (com.cyvaren.mobile.sdk.cb.b e) {
                    e.printStackTrace();
                    msg.what = Globals.Messages.MESSAGE_IMAGE_CROP_FAILED.ordinal();
                    msg.obj = e.getMessage();
                    msg.arg1 = 6;
                    if (resultHandler != null) {
                        resultHandler.sendMessage(msg);
                    }
                }
            }
            // Clears profiles on the old processor before it is replaced, so no earlier profile
            // applies to the crop.
            clearProfiles();
            replyHandler = resultHandler;
            imageProcessor = new ImageProcessor();
            ImageProcessorConfiguration config = new ImageProcessorConfiguration();
            // CROP_TETRAGON makes the crop follow the tetragon stored by requestCrop.
            config.croppingTetragon = cropTetragon;
            config.cropType = CropType.CROP_TETRAGON;
            // No output path and a bitmap representation: the cropped image is returned in memory
            // to imageOut.
            imageProcessor.setProcessedImageFilePath(null);
            imageProcessor.setProcessedImageRepresentation(Image.ImageRep.IMAGE_REP_BITMAP);
            imageProcessor.addImageOutEventListener(this);
            imageProcessor.processImage(image, config);
        } catch (IllegalArgumentException e) {
            msg.what = Globals.Messages.MESSAGE_IMAGE_CROP_FAILED.ordinal();
            msg.obj = e.getMessage();
            msg.arg1 = 6;
            replyHandler.sendMessage(msg);
        } catch (Exception e) {
            msg.what = Globals.Messages.MESSAGE_IMAGE_CROP_FAILED.ordinal();
            msg.arg1 = 6;
            msg.obj = e.getMessage();
            replyHandler.sendMessage(msg);
        }
    }

    /**
     * Uses the processor, profiles and configuration prepared by processImageFile; its result
     * arrives through imageOut.
     */
    private void runProcess()
    {

        Message msg = new Message();
        if (processQueue.processing
            && (processQueue
            .getState() == BaseManager.State.STARTED || processQueue
            .getState() == BaseManager.State.RESUME)) {
            try {
                processQueue.pause();
                return;
            } catch (com.cyvaren.mobile.sdk.cb.b e) {
                e.printStackTrace();
                msg.what = Globals.Messages.MESSAGE_PROCESS_FAILED.ordinal();
                msg.obj = e.getMessage();
                if (resultHandler != null) {
                    resultHandler.sendMessage(msg);
                }
            }
        }
        // The crop and rotate flags are cleared so imageOut sends the processing messages.
        replyHandler = resultHandler;
        cropPending = false;
        rotatePending = false;

        try {
            if (image != null) {
                image.imageReadFromFile();
            }
            imageProcessor.addImageOutEventListener(this);
            if (processorConfiguration != null) {
                String configString = processorConfiguration.ippString;
                // Removes every occurrence of the two tokens, since String.replace replaces all
                // matches. The reduced string goes to BaseManager.copyConfiguration with the
                // original configuration, and the image is processed with what it returns.
                if (configString != null && !configString.isEmpty()) {
                    // Remove the blur/illumination check and preview flags
                    String finalConfigString = configString
                        .replace("_DoBlurAndIlluminationCheck_", "")
                        .replace("_DoPreview_6_", "");
                    ImageProcessorConfiguration newConfig =
                        BaseManager
                            .copyConfiguration(processorConfiguration,
                                finalConfigString);
                    imageProcessor.processImage(image, newConfig);
                } else {
                    // With a null or empty string the configuration is used as given.
                    imageProcessor.processImage(image,
                        processorConfiguration);
                }
            } else {
                // With no configuration, only the profile set in processImageFile applies.
                imageProcessor.processImage(image);
            }
        } catch (KmcException e) {
            msg.what = Globals.Messages.MESSAGE_PROCESS_FAILED.ordinal();
            // obj is the error description string, not the exception itself.
            msg.obj = e.getErrorInfo().getErrDesc();
            e.printStackTrace();
            replyHandler.sendMessage(msg);
        } catch (KmcRuntimeException kmcRuntimeE) {
            msg.what = Globals.Messages.MESSAGE_PROCESS_FAILED.ordinal();
            msg.obj = kmcRuntimeE.getErrorInfo().getErrDesc();
            kmcRuntimeE.printStackTrace();
            replyHandler.sendMessage(msg);
        }
    }

    private void runRotate()
    {
        Message msg = new Message();
        try {
            if (processQueue.processing
                && (processQueue
                .getState() == BaseManager.State.STARTED || processQueue
                .getState() == BaseManager.State.RESUME)) {
                try {
                    processQueue.pause();
                    return;
                } catch (com.cyvaren.mobile.sdk.cb.b e) {
                    e.printStackTrace();
                    msg.what = Globals.Messages.MESSAGE_IMAGE_ROTATE_FAILED.ordinal();
                    msg.obj = e.getMessage();
                    if (resultHandler != null) {
                        resultHandler.sendMessage(msg);
                    }
                }
            }
            clearProfiles();
            replyHandler = resultHandler;
            // A new perfection profile with a fixed operation string drives the rotation. Basic
            // settings are nulled so only this profile applies.
            ImagePerfectionProfile profile = new ImagePerfectionProfile();
            profile.setIpOperations("_DeviceType_0_Do90DegreeRotation_1");
            imageProcessor = new ImageProcessor();
            imageProcessor.setImagePerfectionProfile(profile);
            imageProcessor.setBasicSettingsProfile(null);
            // No output file: the rotated bitmap is returned in memory to imageOut, which sends
            // the rotate messages.
            imageProcessor.setProcessedImageFilePath(null);
            imageProcessor.setProcessedImageRepresentation(Image.ImageRep.IMAGE_REP_BITMAP);
            imageProcessor.addImageOutEventListener(this);
            imageProcessor.processImage(image);
        } catch (KmcException e) {
            msg.what = Globals.Messages.MESSAGE_IMAGE_ROTATE_FAILED.ordinal();
            msg.obj = e.getErrorInfo().getErrDesc();
            e.printStackTrace();
            replyHandler.sendMessage(msg);
        } catch (KmcRuntimeException kmcRuntimeE) {
            msg.what = Globals.Messages.MESSAGE_IMAGE_ROTATE_FAILED.ordinal();
            // A runtime failure reports getErrCause, while a checked failure reports getErrDesc.
            msg.obj = kmcRuntimeE.getErrorInfo().getErrCause();
            kmcRuntimeE.printStackTrace();
            replyHandler.sendMessage(msg);
        }
    }

    /**
     * Resets both profiles on the current processor so one job's settings do not apply to the next
     * job on the same instance; imageProcessor must be non-null.
     */
    private void clearProfiles()
    {
        imageProcessor.setImagePerfectionProfile(null);
        imageProcessor.setBasicSettingsProfile(null);
   }

    private boolean processingRequested = false;

    /**
     * Receives queue state changes, registered in the constructor. msg.what must be a
     * BaseManager.State ordinal, or values()[msg.what] throws ArrayIndexOutOfBoundsException.
     * Returning false lets Handler.handleMessage run as well.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg)
        {
            BaseManager.State state = BaseManager.State.values()[msg.what];
            switch (state) {

                case STARTED:
                    Logger.error(TAG, "Image Processor queue has started");
                    break;

                case RESUME:
                    Logger.error(TAG, "Image Processor queue has resumed");
                    break;

                case PAUSE:
                    Logger.error(TAG, "Image Processor queue has paused");
                    // A pause asked for by notifyWhenQueueStopped is reported and clears the flag.
                    // Any other pause signals that the deferred on-demand job can run.
                    if (stopRequested) {
                        stopRequested= false;
                        // Notify the listener...
                        if (resultHandler != null) {
                            Message msgQueueStopped = new Message();
                            msgQueueStopped.what = Globals.Messages.MESSAGE_IMAGE_PROCESS_QUEUE_STOPPED.ordinal();
                            resultHandler.sendMessage(msgQueueStopped);
                        }
                    } else {
                        if (quickAnalysisPending) {
                            runQuickAnalysis();
                        } else if (cropPending) {
                            runCrop();
                        } else if (rotatePending) {
                            runRotate();
                        } else {
                            runProcess();
                        }
                    }
                    break;

                case PROCESSING:
                    Logger.error(TAG, "Image Processor queue started processing an image");
                    final Long id = msg.getData().getLong("id");
                    if (databaseManager.getPage(mContext, id) != null) {
                        // Update db flag
                        databaseManager.getPage(mContext, id)
                            .setProcessingStatus(Long.valueOf(DatabaseManager.ProcessingStates.PROCESSING.ordinal()));
                        databaseManager.getPage(mContext, id).update();

                        // arg1 is never set, so the started intent carries process_status 0.
                        Message broadcastMessage = new Message();
                        broadcastMessage.what = Globals.Messages.MESSAGE_IMAGE_PROCESSING_STARTED.ordinal();
                        broadcastResult(databaseManager.getPage(mContext, id).getItemId(), id, broadcastMessage, "com.cyvaren.kmc.CUSTOM_INTENT_IMAGE_PROCESSING_STARTED");
                    }
                    break;

                case PROCESSED:
                    Logger.error(TAG, "Image Processor queue has completed processing an image");
                    // Copied because the Looper recycles msg once this callback returns, while
                    // ProcessedImageTask reads the message later on another thread.
                    Message message = new Message();
                    message.copyFrom(msg);
                    // With an event object the bitmap is saved off the main thread. Without one,
                    // handleProcessedMessage marks the page processed with its original image as
                    // the processed file.
                    if (msg.obj != null) {
                        // Offload image processing to AsyncTask thread
                        new ProcessedImageTask(message).execute();
                    } else {
                        handleProcessedMessage(message);
                    }
                    break;

                case PROCESSING_FAILED:
                    // A failure only updates the database; no broadcast is sent.
                    final Long pageId = msg.getData().getLong("id");
                    PageEntity page = databaseManager
                        .getPage(mContext, pageId);
                    if (page != null) {
                        page.setProcessingStatus(Long.valueOf(DatabaseManager.ProcessingStates.PROCESSFAILED.ordinal()));
                        page.update();
                    }
                    break;

                case STOPPED:
                    Logger.error(TAG, "Image Processor queue has stopped");
                    break;
            }
            return false;
        }
    });

    /**
     * Builds the queue request for one page: its page ID, its input and output paths, and the
     * three settings of the document type.
     */
    private ProcessRequest buildQueueItem(PageEntity item, DocumentType docType)
    {
        ProcessRequest request = new ProcessRequest();
        request.setId(item.getPageId());
        request.setInputFilePath(item.getImageFilePath());
        request.setOutputFilePath(item.getProcessedImageFilePath());
        request.setBasicSettingsProfile(docType.getBasicSettingsProfile());
        request.setImagePerfectionProfile(docType.getImagePerfectionProfile());
        request.setImageProcessorConfiguration(docType
            .getImageProcessorConfiguration());
        return request;
    }

    /**
     * The intent action is intentFilter. process_status is the message's arg1, so it is 0 for a
     * new Message that never set it.
     */
    private void broadcastResult(Long itemId, Long pageId, Message message, String intentFilter)
    {
        // Notify UI
        Intent intent = new Intent(intentFilter);
        intent.putExtra("item_id", itemId);
        intent.putExtra("page_id", pageId);
        intent.putExtra("process_status", message.arg1);
        mContext.sendBroadcast(intent);
    }

    /**
     * Synchronized on this manager, the same lock as markPageProcessed. The page's processed path
     * is set to its original image path before the broadcast.
     */
    private synchronized void handleProcessedMessage(Message message)
    {
        Long pageId = message.getData().getLong("id");
        PageEntity page = databaseManager
            .getPage(mContext, pageId);

        if (page != null) {
            page.setProcessedImageFilePath(page.getImageFilePath());
            page.setProcessingStatus(Long.valueOf(DatabaseManager.ProcessingStates.PROCESSED.ordinal()));
            page.update();
            broadcastResult(page.getItemId(), pageId, message, "com.cyvaren.kmc.CUSTOM_INTENT_IMAGE_PROCESSED");
        }
    }

    /**
     * Used when processImageFile skips the processor. A found page gets status PROCESSED, its
     * original path as processed path, and arg1 0. A missing page gives arg1 -1 and leaves the
     * database unchanged. Either way resultHandler, if set, gets MESSAGE_IMAGE_PROCESSED, and no
     * broadcast is sent.
     */
    private synchronized void markPageProcessed(long pageID)
    {
        PageEntity page;
        Message ipcMessage = new Message();
        ipcMessage.what = Globals.Messages.MESSAGE_IMAGE_PROCESSED.ordinal();
        page = databaseManager
            .getPage(mContext, pageID);
        if (page != null) {
            ipcMessage.arg1 = 0;
            page.setProcessedImageFilePath(page.getImageFilePath());
            page.setProcessingStatus(Long.valueOf(DatabaseManager.ProcessingStates.PROCESSED.ordinal()));
            page.update();
        } else {
            ipcMessage.arg1 = -1;
        }
        if (resultHandler != null) {
            resultHandler.sendMessage(ipcMessage);
        }
    }
}
