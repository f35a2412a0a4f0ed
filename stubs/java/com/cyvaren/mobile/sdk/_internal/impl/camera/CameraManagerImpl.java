// Stand-in for the SDK's CameraManagerImpl, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.camera.CameraManager;

public class CameraManagerImpl implements CameraManager {
}
