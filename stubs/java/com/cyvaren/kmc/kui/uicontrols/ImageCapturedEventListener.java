// Stand-in for the capture SDK's captured-image listener (not available here).
package com.cyvaren.kmc.kui.uicontrols;

public interface ImageCapturedEventListener {
    void onImageCapturedEvent(IImagesCaptured result);
}
