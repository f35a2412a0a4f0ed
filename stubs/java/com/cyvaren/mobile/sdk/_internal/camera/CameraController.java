// Stand-in for the SDK's CameraController: keeps what its module builds it from.
package com.cyvaren.mobile.sdk._internal.camera;

import com.cyvaren.mobile.sdk._internal.impl.camera.CameraSessionImpl;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoCameraImpl;
import com.cyvaren.mobile.sdk.scheduling.Scheduler;

public class CameraController implements Camera {
    public final CameraSessionImpl session;
    public final VideoCameraImpl videoCamera;
    public final IVideoResourceProvider videoResourceProvider;
    public final Scheduler scheduler;

    public CameraController(CameraSessionImpl session, VideoCameraImpl videoCamera, IVideoResourceProvider videoResourceProvider, Scheduler scheduler) {
        this.session = session;
        this.videoCamera = videoCamera;
        this.videoResourceProvider = videoResourceProvider;
        this.scheduler = scheduler;
    }
}
