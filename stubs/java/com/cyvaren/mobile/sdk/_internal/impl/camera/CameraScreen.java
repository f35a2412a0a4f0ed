// Stand-in for the SDK's CameraScreen view, a type its injection wiring names.
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.Context;
import android.view.SurfaceView;

public class CameraScreen extends SurfaceView {
    public CameraScreen(Context context) {
        super(context);
    }
}
