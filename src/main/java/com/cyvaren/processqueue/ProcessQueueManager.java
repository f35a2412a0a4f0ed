/*
 * Runs queued image-processing requests one at a time on a background HandlerThread and reports
 * progress through messages to a caller-supplied Handler. A single shared instance owns the queue;
 * start posts ProcessingTask, which reposts itself every 500 ms and dequeues a request only when
 * the state is STARTED or RESUME and no request is in flight. processRequest prepares a fresh
 * ImageProcessor, loads the input image and hands it to the engine; completion arrives in an
 * ImageOutListener, or in a catch block on failure. Each message carries a State ordinal in what
 * and, for request events, the request id under "id"; a stop or pause asked for mid-request takes
 * effect when that request ends.
 */
package com.cyvaren.processqueue;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.ken.engines.processing.ImageProcessorConfiguration;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.cb.a;
import com.cyvaren.mobile.sdk.cb.b;
import com.cyvaren.mobile.sdk.cn.d;

import java.io.File;

public class ProcessQueueManager extends BaseManager {

    /**
     * Replaced with a new engine for each request and set to null when that request finishes or
     * fails.
     */
    private ImageProcessor imageProcessor;

    /**
     * Created once in the constructor and started on the first start; stop never quits it, so
     * later starts reuse the same looper.
     */
    private HandlerThread handlerThread = null;
    /**
     * Bound to handlerThread's looper by start and set to null by stop; ProcessingTask reposts
     * itself only while this is non-null.
     */
    private Handler handler = null;
    private Runnable processingTask = null;
    /**
     * Shared between caller threads that enqueue or remove and the handler thread that dequeues.
     */
    private RequestQueue<ProcessRequest> requestQueue;

    /*
    Handler to send messages back to the caller
     */
    private Handler callbackHandler = null;

    /**
     * processing state
     */
    public boolean processing = false;

    /**
     * stop after processing
     */
    private boolean stopRequested = false;

    /**
     * request number which is currently processed
     */
    private Long requestId = 0L;

    /*
    Single instance of the queue manager
     */
    private static ProcessQueueManager instance;

    /**
     * Kept after a request is started so the next request or the completion listener can free its
     * bitmap and file buffer.
     */
    private Image currentImage = null;

    /**
     * Both null checks always pass here because the fields start null, so construction makes a
     * fresh queue and an unstarted thread.
     */
    private ProcessQueueManager(){
        if(requestQueue == null){
            requestQueue = new RequestQueue<>();
        }

        if(handlerThread == null){
            handlerThread = new HandlerThread("process queue");
        }
    }

    /**
     * Lazily creates the one shared manager; synchronized so two first callers cannot build two
     * instances.
     */
    public static synchronized ProcessQueueManager getInstance() {
        if (instance == null) {
            instance = new ProcessQueueManager();
        }
        return instance;
    }

    /**
     * add  request
     * @param request
     */
    public void enqueue(ProcessRequest request){
        // A null request throws NullPointerException; a queued request waits until a
        // ProcessingTask run finds the queue started and idle.
        requestQueue.enqueue(request);
    }

    /**
     * remove request
     * @param request
     * @return
     */
    public boolean removeRequest(ProcessRequest request){
        // Matches by request id through ProcessRequest.equals; a request already dequeued for
        // processing is not affected.
        return requestQueue.remove(request);
    }

    /**
     * has request
     * @param request
     * @return
     */
    public boolean containsRequest(ProcessRequest request){
        return requestQueue.contains(request);
    }

    /**
     * set the callback for the worker thread
     * @param callbackHandler
     */
    public void setCallbackHandler(Handler callbackHandler){
        // Messages sent after this call go to the new handler; passing null silences all
        // notifications, since notifyCallback drops messages when no handler is set.
        if(this.callbackHandler!=null){
            this.callbackHandler = null;
        }
        this.callbackHandler = callbackHandler;
    }

    /*
    Start the queue.
    The queue will not be started again if the queue is already running.
     */
    public void start()  throws b {
        // Starting is allowed from every other state, including PAUSE, which returns the queue to
        // STARTED.
        if(getState().equals(State.STARTED) || getState().equals(State.RESUME)) {
            throw new b ("Queue already running");
        } else {
            setState(State.STARTED);
            // isAlive guards against calling start twice on the same thread, which Thread rejects
            // with an exception.
            if(!handlerThread.isAlive()){
                handlerThread.start();
            }

            handler = new Handler(handlerThread.getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            };

            // stop sets processingTask to null, so a restart after stop builds a new task while
            // other restarts reuse the existing one.
            if(processingTask == null){
                processingTask = new ProcessingTask();
            }
            handler.post(processingTask);

            // Callers receive what = 0, the STARTED ordinal.
            Message message = new Message();
            message.what = State.STARTED.ordinal();
            notifyCallback(message);
        }

    }

    /*
    Stop the queue.
     */
    public void stop() {
        // While a request is in flight only the flag is set; the listener, finishWithoutProcessing
        // or a catch block in ProcessingTask calls stop again once processing is false.
        if(processing){
            stopRequested = true;
        } else {
            setState(State.STOPPED);
            // Removing the pending callback and nulling handler ends the 500 ms loop; a run
            // already executing sees handler null and does not repost.
            if(handler != null && processingTask != null){
                handler.removeCallbacks(processingTask);
                handler = null;
                processingTask = null;
            }
            if(requestQueue != null){
                // Queued requests are discarded, not processed, so a later start begins with an
                // empty queue.
                requestQueue.removeAll();
            }
            Message message = new Message();
            message.what = State.STOPPED.ordinal();
            notifyCallback(message);
        }
    }

    /*
    Pause queue processing.
     */
    public void pause() throws b {
        Message message = new Message();
        // From STARTED or RESUME the state becomes PAUSE, which makes ProcessingTask stop
        // dequeuing; a request already running is left to finish.
        if(getState().equals(State.STARTED) || getState().equals(State.RESUME)){
            setState(State.PAUSE);
            message.what = State.PAUSE.ordinal();
            // While a request runs, the PAUSE message is held back; the completion or failure path
            // reads PAUSE and sends it when that request ends.
            if(!processing) {
                notifyCallback(message);
            }
        } else if(getState().equals(State.PAUSE)) {
            message.what = State.PAUSE.ordinal();
            if(!processing) {
                notifyCallback(message);
            }
        } else if( getState().equals(State.STOPPED)){
            throw new b ("Queue not started");
        }
    }

    /*
    Resume processing.
     */
    public void resume() throws b {
        Message message = new Message();
        // ProcessingTask treats RESUME like STARTED, so the next run may dequeue again.
        if(getState().equals(State.PAUSE)){
            setState(State.RESUME);
            message.what = State.RESUME.ordinal();
        } else if(getState().equals(State.RESUME)) {
            message.what = State.RESUME.ordinal();
        } else if( getState().equals(State.STARTED)){
            // resume needs a prior pause: STARTED is rejected as already running, and every other
            // state, STOPPED included, as not started.
            throw new b ("Queue already running");
        } else {
            throw new b ("Queue not started");
        }
        notifyCallback(message);
    }

    /**
     * Sets up and starts one request; a null request throws b built from a.bQI. A normal return
     * means the engine was given the image or the request was finished early; an exception is
     * turned into a PROCESSING_FAILED message by ProcessingTask.
     */
    private void processRequest(ProcessRequest processRequest) throws KmcException, b {
        if(processRequest != null) {
            // Set before any step that can throw, so ProcessingTask will not dequeue another
            // request until a completion or failure path resets it.
            processing = true;
            imageProcessor = new ImageProcessor();

            // Frees the previous request's image before this one replaces it.
            if(currentImage != null)
                clearImage(currentImage);

            currentImage = null;

            /*
            Cache requestId
             */
            requestId = processRequest.getId();

            /*
            Delete the output file if it differs from the input file.
             */
            if(!processRequest.getOutputFilePath().equals(processRequest.getInputFilePath())) {
                // Any earlier file at the output path is removed before the engine writes; when
                // input and output share a path the input is kept.
                deleteFile(processRequest.getOutputFilePath());
            }

            // An image perfection profile takes priority; the basic settings profile is read only
            // when this is null.
            if(processRequest.getImagePerfectionProfile() != null){
                /*
                Finish processing if image perfection profile string is empty.
                 */
                if (d.isBlank(processRequest.getImagePerfectionProfile().getIpOperations())) {
                    // finishWithoutProcessing reports PROCESSED with no event and clears
                    // processing; the return skips image loading and the engine call.
                    finishWithoutProcessing();
                    return;
                } else {
                    /**
                     * Remove the blur/illumination check and preview operations
                     */
                    ImagePerfectionProfile clonedProfile = processRequest.getImagePerfectionProfile().clone();
                    // The clone is edited so the caller's profile keeps its full operation string.
                    String ipo = clonedProfile.getIpOperations();
                    if (ipo != null && !ipo.isEmpty()) {
                        // Every occurrence of each token is removed, the blur check first and then
                        // the preview; the rest of the string is left unchanged.
                        ipo = ipo.replace("_DoBlurAndIlluminationCheck_", "");
                        ipo = ipo.replace("_DoPreview_6_", "");
                        clonedProfile.setIpOperations(ipo);
                    }

                    imageProcessor.setImagePerfectionProfile(clonedProfile);
                }
            } else {
                /*
                Finish without processing when the basic settings profile resolves to "_DeviceType_2".
                 */
                if(processRequest.getBasicSettingsProfile().new FriendBSP("com.cyvaren").toFinalOpString().equals("_DeviceType_2")) {
                    // Matching this exact final operation string ends the request the same way as
                    // a blank perfection profile.
                    finishWithoutProcessing();
                    return;
                } else {
                    imageProcessor.setBasicSettingsProfile(processRequest.getBasicSettingsProfile());
                }
            }

            /*
            set image processor settings
             */
            imageProcessor.setProcessedImageRepresentation(Image.ImageRep.IMAGE_REP_BOTH);
            // Output goes to the request's output path as TIFF, whatever the input format.
            imageProcessor.setProcessedImageFilePath(processRequest.getOutputFilePath());
            imageProcessor.setProcessedImageMimeType(Image.ImageMimeType.MIMETYPE_TIFF);

            // loadImage sets currentImage, which the next line and the engine call read.
            loadImage(processRequest.getInputFilePath());
            currentImage.imageReadFromFile();

            /*
            Listener to receive response from processing. Allow to know when current processing is finished and allow process further requests.
             */
            imageProcessor.addImageOutEventListener(new ImageProcessor.ImageOutListener() {

                /*
                listener response. Remove itself as listener, cleare resources
                 */
                @SuppressLint("LongLogTag")
                @Override
                public void imageOut(ImageProcessor.ImageOutEvent imageOutEvent) {
                    // The listener removes itself so this completion code is tied to this one
                    // request's engine.
                    imageProcessor.removeImageOutEventListener(this);
                    imageProcessor = null;
                    if(currentImage != null)
                        clearImage(currentImage);

                    // processing is cleared before PROCESSED is sent, so a caller reacting to it
                    // with stop takes the immediate path in stop.
                    processing = false;
                    if(callbackHandler != null) {
                        Bundle data = new Bundle();
                        // requestId still matches this request, because no other request can be
                        // dequeued while processing is true.
                        data.putLong("id", requestId);
                        Message message = new Message();
                        // obj carries the engine's event so the caller can inspect the result.
                        message.obj = imageOutEvent;
                        message.what = BaseManager.State.PROCESSED.ordinal();
                        message.setData(data);
                        notifyCallback(message);
                    }

                        /*
                        State is read before a requested stop is applied, so a PAUSE state is still seen below.
                         */
                        State state = getState();

                        /*
                        Check if service stop was requested
                         */
                        if (stopRequested) {
                            stopRequested = false;
                            // If the state is already STOPPED, stop is skipped, avoiding a second
                            // queue clear and STOPPED message.
                            if (state != State.STOPPED) {
                                stop();
                            }
                        }

                        /*
                        Check if service should pause processing after current request finish
                         */
                        if (state == State.PAUSE) {
                            // This is the PAUSE message that pause held back while the request
                            // ran.
                            Message message1 = new Message();
                            message1.what = State.PAUSE.ordinal();
                            notifyCallback(message1);
                        }
                }
            });

            /*
            Notify that the request is being processed, before the engine can answer
             */
            if(callbackHandler != null){
                Bundle data = new Bundle();
                data.putLong("id", processRequest.getId());
                Message message = new Message();
                message.setData(data);
                message.what = BaseManager.State.PROCESSING.ordinal();
                notifyCallback(message);
            }

            /*
            Process image with IPP configuration if it is available
             */
            if(processRequest.getImageProcessorConfiguration() != null){

                /*
                Process with the configuration as is when it has no IPP string
                 */
                if(processRequest.getImageProcessorConfiguration().ippString == null || processRequest.getImageProcessorConfiguration().ippString.isEmpty()){
                    imageProcessor.processImage(currentImage, processRequest.getImageProcessorConfiguration());
                } else {

                    /*
                    Remove the blur/illumination check and preview operations from the IPP string
                     */
                    String ippString = processRequest.getImageProcessorConfiguration().ippString;
                    ippString = ippString.replace("_DoBlurAndIlluminationCheck_", "");
                    ippString = ippString.replace("_DoPreview_6_", "");

                    // copyConfiguration rebuilds the configuration from the stripped string and
                    // carries over the crop, deskew, rotation, colour depth, frame, dimension, DPI
                    // and advanced settings.
                    ImageProcessorConfiguration imageProcessorConfiguration = copyConfiguration(processRequest.getImageProcessorConfiguration(), ippString);
                    imageProcessor.processImage(currentImage, imageProcessorConfiguration);
                }
            } else {
                // With no configuration, the engine runs with the profile set above.
                imageProcessor.processImage(currentImage);
            }
        } else {
            throw new b(a.bQI);
        }
    }

    /**
     * Picks the MIME type from the text after the last dot, case-sensitively: "/scans/page.1.png"
     * splits into "/scans/page", "1", "png" and gives PNG; "tiff" gives TIFF; anything else,
     * including "PNG", "tif" or a path with no dot, falls back to JPEG.
     */
    public void loadImage(String path) {
        String[] s = path.split("\\.");
        Image.ImageMimeType mimeType = Image.ImageMimeType.MIMETYPE_JPEG;
        switch (s[s.length - 1]) {
            case "png":
                mimeType = Image.ImageMimeType.MIMETYPE_PNG;
                break;
            case "tiff":
                mimeType = Image.ImageMimeType.MIMETYPE_TIFF;
                break;
        }

        // Replaces currentImage without clearing the old one; processRequest clears it before
        // calling this.
        currentImage = new Image(path, mimeType);
    }

    /**
     * Drops the message when no callback handler is set.
     */
    private void notifyCallback(Message message){
        if(callbackHandler != null){
            callbackHandler.sendMessage(message);
        }
    }

    /**
     * Runs on handlerThread and reposts itself, polling the queue every 500 ms.
     */
    private class ProcessingTask implements Runnable{
        @Override
        public void run() {
            // Three guards must all pass to dequeue: a non-empty queue, state STARTED or RESUME,
            // and no request in flight; a run that fails any guard only reposts.
            if(requestQueue.count() > 0){
                if(getState().equals(State.STARTED) || getState().equals(State.RESUME)) {
                    if (!processing) {
                        ProcessRequest request = null;
                        try {
                            request = (ProcessRequest) requestQueue.dequeue();
                            // A remove or stop on another thread may have emptied the queue since count().
                            if (request != null)
                                processRequest(request);
                        } catch (KmcRuntimeException e) {
                            // The failed request's engine is dropped and processing cleared so the
                            // next run can dequeue.
                            imageProcessor = null;
                            processing = false;
                            /*
                            State is read before a requested stop is applied, so a PAUSE state is still seen below.
                             */
                            State state = getState();

                            // Unlike the listener, this path calls stop without checking the
                            // current state.
                            if(stopRequested){
                                stopRequested = false;
                                stop();
                            }

                            // The held-back PAUSE message goes out before PROCESSING_FAILED, the
                            // reverse of the success path, where PROCESSED comes first.
                            if(state == State.PAUSE){
                                Message message1 = new Message();
                                message1.what = State.PAUSE.ordinal();
                                notifyCallback(message1);
                            }

                            // what = 6, the PROCESSING_FAILED ordinal, with the id that
                            // processRequest cached in requestId.
                            Message message = new Message();
                            message.what = State.PROCESSING_FAILED.ordinal();

                            Bundle bundle = new Bundle();
                            bundle.putLong("id", requestId);
                            message.setData(bundle);
                            notifyCallback(message);
                        } catch (KmcException e ){
                            // Handled the same way as the runtime failure above.
                            imageProcessor = null;
                            processing = false;
                            /*
                            State is read before a requested stop is applied, so a PAUSE state is still seen below.
                             */
                            State state = getState();

                            if(stopRequested){
                                stopRequested = false;
                                stop();
                            }

                            if(state == State.PAUSE){
                                Message message1 = new Message();
                                message1.what = State.PAUSE.ordinal();
                                notifyCallback(message1);
                            }

                            Message message = new Message();
                            message.what = State.PROCESSING_FAILED.ordinal();

                            Bundle bundle = new Bundle();
                            bundle.putLong("id", requestId);
                            message.setData(bundle);
                            notifyCallback(message);
                        } catch (Exception e ){
                            // Any other exception is printed, then handled the same way.
                            e.printStackTrace();

                            imageProcessor = null;
                            processing = false;
                            /*
                            State is read before a requested stop is applied, so a PAUSE state is still seen below.
                             */
                            State state = getState();

                            if(stopRequested){
                                stopRequested = false;
                                stop();
                            }

                            if(state == State.PAUSE){
                                Message message1 = new Message();
                                message1.what = State.PAUSE.ordinal();
                                notifyCallback(message1);
                            }

                            Message message = new Message();
                            message.what = State.PROCESSING_FAILED.ordinal();

                            Bundle bundle = new Bundle();
                            bundle.putLong("id", requestId);
                            message.setData(bundle);
                            notifyCallback(message);
                        }
                    }
                }
            }
            // Reposting happens after every run, whatever happened above, as long as stop has not
            // set handler to null.
            if(handler != null){
                handler.postDelayed(processingTask, 500);
            }
        }
    }

    /**
     * Frees the image's bitmap and file buffer; a failure clearing the buffer is printed and
     * ignored so processing continues.
     */
    private void clearImage(Image image) {
        if (image != null) {
            image.imageClearBitmap();
            try {
                image.imageClearFileBuffer();
            } catch (KmcException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Completes a request without running the engine: sends PROCESSED with obj null, so callers
     * can tell a skipped request from one with an engine event, then applies a pending stop or
     * pause as the listener does.
     */
    private void finishWithoutProcessing() {
        processing = false;
        if(callbackHandler != null) {
            Bundle data = new Bundle();
            data.putLong("id", requestId);
            Message message = new Message();
            message.obj = null;
            message.what = BaseManager.State.PROCESSED.ordinal();
            message.setData(data);
            notifyCallback(message);
        }

            // State is read before stop can change it, so a PAUSE set during the request is still
            // seen below.
            State state = getState();

            if (stopRequested) {
                stopRequested = false;
                if (state != State.STOPPED) {
                    stop();
                }
            }

                        /*
                        Check if service should pause processing after current request finish
                         */
            if (state == State.PAUSE) {
                Message message1 = new Message();
                message1.what = State.PAUSE.ordinal();
                notifyCallback(message1);
            }
    }

    /**
     * The result of delete is not checked; a file that cannot be removed stays in place.
     */
    public void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

}
