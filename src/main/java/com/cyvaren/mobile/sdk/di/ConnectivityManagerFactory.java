/*
 * Supplies the Android ConnectivityManager by pairing a SystemServices instance with a Context
 * provider. get() runs provideInstance(), which takes a Context from the provider and passes both
 * to the static provideFromModule(), where SystemServices yields the manager. Nothing is stored,
 * so each get() goes back to the provider and to SystemServices.
 */
package com.cyvaren.mobile.sdk.di;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for ConnectivityManager object instance.
 */
public final class ConnectivityManagerFactory implements Factory<ConnectivityManager> {

    private final SystemServices systemServices;

    private final Provider<Context> contextProvider;

    public ConnectivityManagerFactory(final SystemServices systemServices,
             final Provider<Context> contextProvider) {
        this.systemServices = systemServices;
        this.contextProvider = contextProvider;
    }

    @Override
    public ConnectivityManager get() {
        return provideInstance();
    }

    public ConnectivityManager provideInstance() {
        // The Context is requested at call time, never in the constructor.
        return provideFromModule(systemServices, contextProvider.get());
    }

    public static ConnectivityManagerFactory create(final SystemServices systemServices,
                           final Provider<Context> contextProvider) {
        return new ConnectivityManagerFactory(systemServices, contextProvider);
    }

    public static ConnectivityManager provideFromModule(final SystemServices systemServices,
                                                        final Context context) {
        // The manager SystemServices returns for this Context goes through Preconditions.R and
        // that result is returned.
        return Preconditions.R(systemServices.getConnectivityManager(context));
    }
}
