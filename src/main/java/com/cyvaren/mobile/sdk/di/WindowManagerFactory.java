/*
 * Supplies the Android WindowManager by pairing a SystemServices instance with a Context provider.
 * get() runs provideInstance(), which takes a Context from the provider and passes both to the
 * static provideFromModule(), where SystemServices yields the manager. Nothing is stored, so every
 * get() goes back to the provider and SystemServices.
 */
package com.cyvaren.mobile.sdk.di;

import android.content.Context;
import android.view.WindowManager;

import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for WindowManager object instance.
 */
public final class WindowManagerFactory implements Factory<WindowManager> {

    private final SystemServices systemServices;

    private final Provider<Context> contextProvider;

    public WindowManagerFactory(final SystemServices systemServices,
             final Provider<Context> contextProvider) {
        this.systemServices = systemServices;
        this.contextProvider = contextProvider;
    }

    @Override
    public WindowManager get() {
        return provideInstance();
    }

    public WindowManager provideInstance() {
        // The Context is requested at call time, never in the constructor.
        return provideFromModule(systemServices, contextProvider.get());
    }

    public static WindowManagerFactory create(final SystemServices systemServices,
                           final Provider<Context> contextProvider) {
        return new WindowManagerFactory(systemServices, contextProvider);
    }

    public static WindowManager provideFromModule(final SystemServices systemServices,
                                                  final Context context) {
        // The manager SystemServices returns for this Context goes through Preconditions.R and
        // that result is returned.
        return Preconditions.R(systemServices.getWindowManager(context));
    }
}
