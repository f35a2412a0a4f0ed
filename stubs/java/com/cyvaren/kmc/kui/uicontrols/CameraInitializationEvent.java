// Stand-in for the capture SDK's camera-ready event (not available here).
package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

public class CameraInitializationEvent extends EventObject {
    public enum CameraInitStatus { CAMERA_VIEW_CREATED, CAMERA_VIEW_DESTROYED }

    private final CameraInitStatus status;

    public CameraInitializationEvent(Object source, CameraInitStatus status) {
        super(source);
        this.status = status;
    }

    public CameraInitStatus getCameraInitStatus() {
        return status;
    }
}
