// Stand-in for the SDK's CameraSessionImpl: keeps what its module builds it from.
package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.camera.CameraSession;
import com.cyvaren.mobile.sdk.di.ComponentModule.SdkModuleBuilder;

public class CameraSessionImpl implements CameraSession {
    public final SdkModuleBuilder builder;

    public CameraSessionImpl(SdkModuleBuilder builder) {
        this.builder = builder;
    }
}
