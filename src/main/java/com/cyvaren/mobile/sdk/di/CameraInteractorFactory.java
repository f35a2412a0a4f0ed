/*
 * Exposes a CameraInteractor as the ICameraInteractor binding. get() goes through
 * provideInstance() to the static provideFromModule(), which hands the provider's CameraInteractor
 * to ComponentModule.provideCameraInteractor and passes the answer through Preconditions.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.camera.ICameraInteractor;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraInteractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for ICameraInteractor object instance.
 */
public final class CameraInteractorFactory implements Factory<ICameraInteractor> {

    private final ComponentModule module;
    private final Provider<CameraInteractor> provider;

    public CameraInteractorFactory(final ComponentModule module,
              final Provider<CameraInteractor> provider) {

        this.module = module;
        this.provider = provider;
    }

    @Override public ICameraInteractor get() {
        return provideInstance();
    }

    /**
     * A fresh provider.get() happens on every call, so whether callers share one interactor is
     * decided by that provider, not by this factory.
     */
    public ICameraInteractor provideInstance() {
        return provideFromModule(module, provider.get());
    }

    public static CameraInteractorFactory create(final ComponentModule module, final Provider<CameraInteractor> provider) {
        return new CameraInteractorFactory(module, provider);
    }

    /**
     * Usable without a factory instance when the caller already holds a CameraInteractor.
     */
    public static ICameraInteractor provideFromModule(final ComponentModule module, final CameraInteractor interactor) {
        return Preconditions.R(module.provideCameraInteractor(interactor));
    }
}
