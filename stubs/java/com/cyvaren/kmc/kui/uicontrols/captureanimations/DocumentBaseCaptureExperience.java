// Stand-in for the capture SDK's capture experience (not available here). Bound to a camera view,
// it takes one picture SETTLE_MS after one is asked for (the stand-in camera is always steady; a
// request while one is armed adds none), or one every CONTINUAL_INTERVAL_MS until stopped, and hands each picture of the view to its listeners
// on the main thread.
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.os.Handler;
import android.os.Looper;

import com.cyvaren.kmc.kui.uicontrols.IImagesCaptured;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DocumentBaseCaptureExperience {
    private static final long CONTINUAL_INTERVAL_MS = 2000L;
    private static final long SETTLE_MS = 500L;

    private final ImageCaptureView view;
    private final DocumentBaseCaptureExperienceCriteriaHolder criteria;
    private final List<ImageCapturedEventListener> listeners = new CopyOnWriteArrayList<ImageCapturedEventListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean continual;
    private boolean armed;
    private int guidanceFrameColor;
    private int outerViewFinderColor;
    private CaptureMessage rotateMessage = new CaptureMessage();
    private CaptureMessage userInstructionMessage = new CaptureMessage("Fill the frame with the document");
    private CaptureMessage zoomInMessage = new CaptureMessage("Move closer");
    private CaptureMessage zoomOutMessage = new CaptureMessage("Move back");
    private CaptureMessage holdSteadyMessage = new CaptureMessage("Hold steady");
    private CaptureMessage centerMessage = new CaptureMessage("Center the document");
    private CaptureMessage capturedMessage = new CaptureMessage("Done!");
    private CaptureMessage holdParallelMessage = new CaptureMessage("Hold the device level");
    private CaptureMessage tiltUpDeviceMessage = new CaptureMessage("Tilt the device up");
    private CaptureMessage tiltForwardDeviceMessage = new CaptureMessage("Tilt the device forward");

    private final ImageCapturedEventListener forwarder = new ImageCapturedEventListener() {
        @Override
        public void onImageCapturedEvent(IImagesCaptured result) {
            armed = false;
            for (ImageCapturedEventListener listener : listeners) {
                listener.onImageCapturedEvent(result);
            }
            if (continual) {
                armed = true;
                mainHandler.postDelayed(shot, CONTINUAL_INTERVAL_MS);
            }
        }
    };

    private final Runnable shot = new Runnable() {
        @Override
        public void run() {
            view.forceTakePicture(true);
        }
    };

    public DocumentBaseCaptureExperience(ImageCaptureView view, DocumentBaseCaptureExperienceCriteriaHolder criteria) {
        this.view = view;
        this.criteria = criteria;
        view.addOnImageCapturedEventListener(forwarder);
    }

    public void addOnImageCapturedEventListener(ImageCapturedEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnImageCapturedEventListener(ImageCapturedEventListener listener) {
        listeners.remove(listener);
    }

    public void takePicture() {
        continual = false;
        if (!armed) {
            armed = true;
            mainHandler.postDelayed(shot, SETTLE_MS);
        }
    }

    public void takePictureContinually() {
        continual = true;
        armed = true;
        mainHandler.removeCallbacks(shot);
        mainHandler.post(shot);
    }

    public void stopCapture() {
        continual = false;
        armed = false;
        mainHandler.removeCallbacks(shot);
    }

    public void destroy() {
        stopCapture();
        view.removeOnImageCapturedEventListener(forwarder);
        listeners.clear();
    }

    public void setGuidanceFrameColor(int color) { this.guidanceFrameColor = color; }
    public void setOuterViewFinderColor(int color) { this.outerViewFinderColor = color; }
    public void setRotateMessage(CaptureMessage message) { this.rotateMessage = message; }
    public CaptureMessage getUserInstructionMessage() { return userInstructionMessage; }
    public void setUserInstructionMessage(CaptureMessage message) { this.userInstructionMessage = message; }
    public CaptureMessage getZoomInMessage() { return zoomInMessage; }
    public void setZoomInMessage(CaptureMessage message) { this.zoomInMessage = message; }
    public CaptureMessage getZoomOutMessage() { return zoomOutMessage; }
    public void setZoomOutMessage(CaptureMessage message) { this.zoomOutMessage = message; }
    public CaptureMessage getHoldSteadyMessage() { return holdSteadyMessage; }
    public void setHoldSteadyMessage(CaptureMessage message) { this.holdSteadyMessage = message; }
    public CaptureMessage getCenterMessage() { return centerMessage; }
    public void setCenterMessage(CaptureMessage message) { this.centerMessage = message; }
    public CaptureMessage getCapturedMessage() { return capturedMessage; }
    public void setCapturedMessage(CaptureMessage message) { this.capturedMessage = message; }
    public CaptureMessage getHoldParallelMessage() { return holdParallelMessage; }
    public void setHoldParallelMessage(CaptureMessage message) { this.holdParallelMessage = message; }
    public CaptureMessage getTiltUpDeviceMessage() { return tiltUpDeviceMessage; }
    public void setTiltUpDeviceMessage(CaptureMessage message) { this.tiltUpDeviceMessage = message; }
    public CaptureMessage getTiltForwardDeviceMessage() { return tiltForwardDeviceMessage; }
    public void setTiltForwardDeviceMessage(CaptureMessage message) { this.tiltForwardDeviceMessage = message; }
}
