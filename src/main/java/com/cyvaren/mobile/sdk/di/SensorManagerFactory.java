/*
 * Supplies the Android SensorManager by pairing a SystemServices instance with a Context provider.
 * get() runs provideInstance(), which takes a Context from the provider and hands both to the
 * static provideFromModule(), where SystemServices yields the manager. No result is stored, so
 * each get() asks the provider and SystemServices again.
 */
package com.cyvaren.mobile.sdk.di;

import android.content.Context;
import android.hardware.SensorManager;

import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for SensorManager object instance.
 */
public final class SensorManagerFactory implements Factory<SensorManager> {

    private final SystemServices systemServices;

    private final Provider<Context> contextProvider;

    public SensorManagerFactory(final SystemServices systemServices,
             final Provider<Context> contextProvider) {
        this.systemServices = systemServices;
        this.contextProvider = contextProvider;
    }

    @Override
    public SensorManager get() {
        return provideInstance();
    }

    public SensorManager provideInstance() {
        // The Context is fetched here on each call, not at construction.
        return provideFromModule(systemServices, contextProvider.get());
    }

    public static SensorManagerFactory create(final SystemServices systemServices,
                           final Provider<Context> contextProvider) {
        return new SensorManagerFactory(systemServices, contextProvider);
    }

    public static SensorManager provideFromModule(final SystemServices systemServices,
                                                  final Context context) {
        // The manager SystemServices returns for this Context is passed through Preconditions.R
        // and that result is returned.
        return Preconditions.R(systemServices.getSensorManager(context));
    }
}
