/*
 * Supplies a SurfaceView obtained from a CameraScreen. get() calls provideInstance(), which takes
 * a CameraScreen from the provider and passes it with the ComponentModule to the static
 * provideFromModule(). There ComponentModule.provideSurfaceView turns the screen into the view,
 * and the result goes through Preconditions.R.
 */
package com.cyvaren.mobile.sdk.di;

import android.view.SurfaceView;

import com.cyvaren.mobile.sdk._internal.impl.camera.CameraScreen;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for the camera screen's SurfaceView object instance.
 */
public final class SurfaceViewFactory implements Factory<SurfaceView> {

    private final ComponentModule module;
    private final Provider<CameraScreen> provider;

    public SurfaceViewFactory(final ComponentModule module,
              final Provider<CameraScreen> provider) {

        this.module = module;
        this.provider = provider;
    }

    @Override public SurfaceView get() {
        return provideInstance();
    }

    public SurfaceView provideInstance() {
        // A CameraScreen is requested on each call, so the view returned follows whatever screen
        // the provider yields.
        return provideFromModule(module, provider.get());
    }

    public static SurfaceViewFactory create(final ComponentModule module, final Provider<CameraScreen> provider) {
        // Stores both arguments unchanged without resolving anything.
        return new SurfaceViewFactory(module, provider);
    }

    public static SurfaceView provideFromModule(final ComponentModule module, final CameraScreen cameraScreen) {
        return Preconditions.R(module.provideSurfaceView(cameraScreen));
    }
}
