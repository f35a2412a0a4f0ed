/*
 * Supplies the Android AssetManager to the dependency graph by pairing a SystemServices instance
 * with a Context provider. A call to get() goes through provideInstance(), which pulls a Context
 * from the provider and hands both to the static provideFromModule(), where SystemServices
 * produces the manager. No result is stored, so every get() asks the Context provider and
 * SystemServices again.
 */
package com.cyvaren.mobile.sdk.di;

import android.content.Context;
import android.content.res.AssetManager;

import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for Context's AssetManager object instance.
 */
public final class AssetManagerFactory implements Factory<AssetManager> {

    private final SystemServices systemServices;

    private final Provider<Context> contextProvider;

    public AssetManagerFactory(final SystemServices systemServices,
             final Provider<Context> contextProvider) {
        this.systemServices = systemServices;
        this.contextProvider = contextProvider;
    }

    @Override
    public AssetManager get() {
        return provideInstance();
    }

    public AssetManager provideInstance() {
        // The Context is fetched at call time, not in the constructor, so building this factory
        // does not touch the Context provider.
        return provideFromModule(systemServices, contextProvider.get());
    }

    public static AssetManagerFactory create(final SystemServices systemServices,
                           final Provider<Context> contextProvider) {
        return new AssetManagerFactory(systemServices, contextProvider);
    }

    public static AssetManager provideFromModule(final SystemServices systemServices,
                                                 final Context context) {
        // Whatever SystemServices returns for this Context is passed through Preconditions.R and
        // that result is returned.
        return Preconditions.R(systemServices.getAssetManager(context));
    }
}
