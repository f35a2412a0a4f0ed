// Stand-in for the SDK's ImageCapture: keeps what its module builds it from.
package com.cyvaren.mobile.sdk._internal.camera;

import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;

public class ImageCapture {
    public final ImageCaptureView view;

    public ImageCapture(ImageCaptureView view) {
        this.view = view;
    }
}
