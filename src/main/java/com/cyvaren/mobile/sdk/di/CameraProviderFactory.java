/*
 * Produces the ICameraProvider binding from two concrete camera providers, a PrimaryCameraProvider
 * and a SecondaryCameraProvider. get() calls provideInstance(), which obtains one instance from
 * each Provider and gives both, with the ComponentModule, to the static provideFromModule(). The
 * module's return value is passed through Preconditions.R and returned.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.camera.ICameraProvider;
import com.cyvaren.mobile.sdk._internal.impl.camera.PrimaryCameraProvider;
import com.cyvaren.mobile.sdk._internal.impl.camera.SecondaryCameraProvider;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for ICameraProvider object instance.
 */
public final class CameraProviderFactory implements Factory<ICameraProvider> {

    private final ComponentModule module;
    private final Provider<PrimaryCameraProvider> firstProvider;
    private final Provider<SecondaryCameraProvider> secondProvider;

    public CameraProviderFactory(final ComponentModule module,
              final Provider<PrimaryCameraProvider> firstProvider,
              final Provider<SecondaryCameraProvider> secondProvider) {

        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override public ICameraProvider get() {
        return provideInstance();
    }

    public ICameraProvider provideInstance() {
        // Java evaluates arguments left to right, so the primary provider is queried before the
        // secondary one. Both are queried on every call, whatever the module then does with them.
        return provideFromModule(module, firstProvider.get(), secondProvider.get());
    }

    public static CameraProviderFactory create(final ComponentModule module, final Provider<PrimaryCameraProvider> firstProvider, final Provider<SecondaryCameraProvider> secondProvider) {
        return new CameraProviderFactory(module, firstProvider, secondProvider);
    }

    public static ICameraProvider provideFromModule(final ComponentModule module, final PrimaryCameraProvider first, final SecondaryCameraProvider second) {
        // Takes already-resolved instances, so it can be used without a factory when the caller
        // holds both camera providers.
        return Preconditions.R(module.provideCameraProvider(first, second));
    }
}
