/*
 * Exposes a CameraObserver as the ICameraObserver binding. get() leads through provideInstance()
 * to the static provideFromModule(), which gives the provider's CameraObserver to
 * ComponentModule.provideCameraObserver and returns the module's answer after Preconditions.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.camera.ICameraObserver;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraObserver;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for ICameraObserver object instance.
 */
public final class CameraObserverFactory implements Factory<ICameraObserver> {

    private final ComponentModule module;
    private final Provider<CameraObserver> provider;

    public CameraObserverFactory(final ComponentModule module,
              final Provider<CameraObserver> provider) {

        this.module = module;
        this.provider = provider;
    }

    @Override public ICameraObserver get() {
        return provideInstance();
    }

    /**
     * The factory caches nothing, so each call draws from the provider again and instance sharing
     * depends on that provider.
     */
    public ICameraObserver provideInstance() {
        return provideFromModule(module, provider.get());
    }

    public static CameraObserverFactory create(final ComponentModule module, final Provider<CameraObserver> provider) {
        // Stores the module and provider unchanged; no observer is requested yet.
        return new CameraObserverFactory(module, provider);
    }

    public static ICameraObserver provideFromModule(final ComponentModule module, final CameraObserver observer) {
        return Preconditions.R(module.provideCameraObserver(observer));
    }
}
