/*
 * Maps the view-side CaptureProvider onto the ICaptureProvider binding. A get() call runs
 * provideInstance(), which takes a CaptureProvider from the provider and hands it, together with
 * the ComponentModule, to the static provideFromModule(). That method returns the module's result
 * after Preconditions.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.view.CaptureProvider;
import com.cyvaren.mobile.sdk._internal.view.ICaptureProvider;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for ICaptureProvider object instance.
 */
public final class CaptureProviderFactory implements Factory<ICaptureProvider> {

    private final ComponentModule module;
    private final Provider<CaptureProvider> provider;

    public CaptureProviderFactory(final ComponentModule module,
              final Provider<CaptureProvider> provider) {

        this.module = module;
        this.provider = provider;
    }

    @Override public ICaptureProvider get() {
        return provideInstance();
    }

    /**
     * The provider is asked anew each time; nothing is held between calls.
     */
    public ICaptureProvider provideInstance() {
        return provideFromModule(module, provider.get());
    }

    public static CaptureProviderFactory create(final ComponentModule module, final Provider<CaptureProvider> provider) {
        // Keeps both arguments as given and resolves nothing until get().
        return new CaptureProviderFactory(module, provider);
    }

    public static ICaptureProvider provideFromModule(final ComponentModule module, final CaptureProvider captureProvider) {
        return Preconditions.R(module.provideCaptureProvider(captureProvider));
    }
}
