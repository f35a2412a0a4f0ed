// Stand-in for the capture SDK's camera view (the camera is a device, not available here). Its
// frames come from the image file that the system property "camera.frame" names: the view shows
// it as the preview, reports the camera ready (or failed, when no readable file is named) once
// on the main thread after the first listener is added, and each picture taken is a fresh copy
// of it.
package com.cyvaren.kmc.kui.uicontrols;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kui.uicontrols.data.Flash;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImageCaptureView extends FrameLayout {
    public static final String FRAME_SETTING = "camera.frame";

    private final List<CameraInitializationListener> initListeners = new CopyOnWriteArrayList<CameraInitializationListener>();
    private final List<CameraInitializationFailedListener> failedListeners = new CopyOnWriteArrayList<CameraInitializationFailedListener>();
    private final List<ImageCapturedEventListener> capturedListeners = new CopyOnWriteArrayList<ImageCapturedEventListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageView preview;
    private boolean initializationPosted;
    private Flash flash = Flash.OFF;
    private int declinationPitch;
    private int declinationRoll;

    public ImageCaptureView(Context context) {
        super(context);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public void setDeviceDeclinationPitch(int pitch) {
        this.declinationPitch = pitch;
    }

    public void setDeviceDeclinationRoll(int roll) {
        this.declinationRoll = roll;
    }

    public void addCameraInitializationListener(CameraInitializationListener listener) {
        if (!initListeners.contains(listener)) {
            initListeners.add(listener);
        }
        postInitialization();
    }

    public void removeCameraInitializationListener(CameraInitializationListener listener) {
        initListeners.remove(listener);
    }

    public void addCameraInitializationFailedListener(CameraInitializationFailedListener listener) {
        if (!failedListeners.contains(listener)) {
            failedListeners.add(listener);
        }
        postInitialization();
    }

    public void removeCameraInitializationFailedListener(CameraInitializationFailedListener listener) {
        failedListeners.remove(listener);
    }

    /** Listeners for every picture this view takes, whoever asked for it. */
    public void addOnImageCapturedEventListener(ImageCapturedEventListener listener) {
        if (!capturedListeners.contains(listener)) {
            capturedListeners.add(listener);
        }
    }

    public void removeOnImageCapturedEventListener(ImageCapturedEventListener listener) {
        capturedListeners.remove(listener);
    }

    /** Takes a picture now, whatever the capture criteria. */
    public void forceTakePicture(boolean focus) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final Bitmap frame = readFrame();
                final ErrorInfo status = frame == null ? ErrorInfo.KMC_UI_INVALID_IMAGES : ErrorInfo.KMC_SUCCESS;
                IImagesCaptured result = new IImagesCaptured() {
                    private final Image primary = frame == null ? null : new Image(frame);

                    @Override
                    public Image getPrimaryImage() {
                        return primary;
                    }

                    @Override
                    public Image getGlareFreeImage() {
                        return null;
                    }

                    @Override
                    public ErrorInfo getErrorInfo() {
                        return status;
                    }
                };
                for (ImageCapturedEventListener listener : capturedListeners) {
                    listener.onImageCapturedEvent(result);
                }
            }
        });
    }

    private void postInitialization() {
        if (initializationPosted) {
            return;
        }
        initializationPosted = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = readFrame();
                if (frame != null) {
                    preview.setImageBitmap(frame);
                    CameraInitializationEvent event = new CameraInitializationEvent(ImageCaptureView.this,
                            CameraInitializationEvent.CameraInitStatus.CAMERA_VIEW_CREATED);
                    for (CameraInitializationListener listener : initListeners) {
                        listener.onCameraInitialized(event);
                    }
                } else {
                    CameraInitializationFailedEvent event = new CameraInitializationFailedEvent(ImageCaptureView.this,
                            new FileNotFoundException("No camera frame: set " + FRAME_SETTING + " to a readable image file"));
                    for (CameraInitializationFailedListener listener : failedListeners) {
                        listener.onCameraInitializationFailed(event);
                    }
                }
            }
        });
    }

    private static Bitmap readFrame() {
        String path = System.getProperty(FRAME_SETTING);
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
