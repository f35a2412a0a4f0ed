// Stand-in for the capture SDK's camera-ready listener (not available here).
package com.cyvaren.kmc.kui.uicontrols;

public interface CameraInitializationListener {
    void onCameraInitialized(CameraInitializationEvent event);
}
