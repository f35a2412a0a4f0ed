/*
 * Supplies a cache directory as a File. createCacheDir fetches a Context from the provider and has
 * the stored ExtractionModule derive the directory from it. It returns that value after passing it
 * through cd.d.R, and get forwards to createCacheDir.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import android.content.Context;

import java.io.File;

import javax.inject.Provider;

public final class CacheDirFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<Context> contextProvider;

    @Override
    public Object get() {
        return createCacheDir();
    }

    public CacheDirFactory(ExtractionModule extractionModule,
                           Provider<Context> contextProvider) {
        this.module = extractionModule;
        this.contextProvider = contextProvider;
    }

    public static CacheDirFactory create(ExtractionModule module, Provider<Context> contextProvider) {
        return new CacheDirFactory(module, contextProvider);
    }

    /**
     * The fully qualified parameter type names the same ExtractionModule class that the fields of
     * this package use.
     */
    public static File provideCacheDir(com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ExtractionModule instance, Context context) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideCacheDir(context));
    }

    public File createCacheDir() {
        return provideCacheDir(module, contextProvider.get());
    }
}
