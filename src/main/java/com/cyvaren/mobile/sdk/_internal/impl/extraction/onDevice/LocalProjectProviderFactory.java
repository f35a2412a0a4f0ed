/*
 * Creates a LocalProjectProvider from an Android Context obtained through a provider. It delegates
 * to ExtractionModule.localProjectProvider and passes the result through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import android.content.Context;

import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.extract.id.LocalProjectProvider;

import javax.inject.Provider;

public final class LocalProjectProviderFactory implements Factory<LocalProjectProvider> {
    private final ExtractionModule module;
    /**
     * This holds a Provider of Context, not a Context, so the factory itself keeps no Context
     * reference between calls.
     */
    private final Provider<Context> context;

    public LocalProjectProviderFactory(ExtractionModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public LocalProjectProvider get() {
        return provideLocalProjectProvider(module, context.get());
    }

    public static LocalProjectProviderFactory create(ExtractionModule module, Provider<Context> context) {
        return new LocalProjectProviderFactory(module, context);
    }

    /**
     * Whether the returned object keeps the Context it is given is decided in ExtractionModule,
     * not here.
     */
    public static LocalProjectProvider provideLocalProjectProvider(ExtractionModule module, Context context) {
        return Preconditions.checkNotNull(module.localProjectProvider(context));
    }
}
