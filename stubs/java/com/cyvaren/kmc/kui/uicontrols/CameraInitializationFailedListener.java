// Stand-in for the capture SDK's camera-failure listener (not available here).
package com.cyvaren.kmc.kui.uicontrols;

public interface CameraInitializationFailedListener {
    void onCameraInitializationFailed(CameraInitializationFailedEvent event);
}
