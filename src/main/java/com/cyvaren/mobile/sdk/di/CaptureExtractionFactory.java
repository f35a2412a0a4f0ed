/*
 * Binds a CaptureExtraction from the core package to the ICaptureExtraction interface. get()
 * delegates to provideInstance(), which draws a CaptureExtraction from the provider and passes it
 * with the ComponentModule to the static provideFromModule(). The module's result goes through
 * Preconditions.R before it is returned.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.capture.ICaptureExtraction;
import com.cyvaren.mobile.sdk.core.CaptureExtraction;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for ICaptureExtraction object instance.
 */
public final class CaptureExtractionFactory implements Factory<ICaptureExtraction> {

    private final ComponentModule module;
    private final Provider<CaptureExtraction> provider;

    public CaptureExtractionFactory(final ComponentModule module,
              final Provider<CaptureExtraction> provider) {

        this.module = module;
        this.provider = provider;
    }

    @Override public ICaptureExtraction get() {
        return provideInstance();
    }

    /**
     * Resolves the provider on each call, so repeated get() calls share an instance only if the
     * provider does.
     */
    public ICaptureExtraction provideInstance() {
        return provideFromModule(module, provider.get());
    }

    public static CaptureExtractionFactory create(final ComponentModule module, final Provider<CaptureExtraction> provider) {
        return new CaptureExtractionFactory(module, provider);
    }

    /**
     * Callable directly with an existing CaptureExtraction, bypassing the provider.
     */
    public static ICaptureExtraction provideFromModule(final ComponentModule module, final CaptureExtraction captureExtraction) {
        return Preconditions.R(module.provideCaptureExtraction(captureExtraction));
    }
}
