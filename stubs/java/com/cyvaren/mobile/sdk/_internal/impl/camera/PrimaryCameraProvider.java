// Stand-in for the SDK's provider of the primary camera; the module gives it the secondary one to fall back on.
package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.camera.ICameraProvider;

public class PrimaryCameraProvider implements ICameraProvider {
    public ICameraProvider fallback;
}
