/*
 * Creates a new ExtractionModule.Builder from a Context fetched through the provider. Unlike the
 * module-backed factories, it needs no ExtractionModule, and its result is not passed through
 * cd.d.R. get forwards to createConfig.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import android.content.Context;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ServerConfigFactory implements com.cyvaren.mobile.sdk.cd.b {

    private final Provider<Context> contextProvider;

    public ServerConfigFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return createConfig();
    }

    public static ServerConfigFactory create(Provider<Context> contextProvider) {
        return new ServerConfigFactory(contextProvider);
    }

    /**
     * Each call constructs a separate Builder, so two calls never share one.
     */
    public static ExtractionModule.Builder provideConfig(Context context) {
        return new com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ExtractionModule.Builder(context);
    }

    public ExtractionModule.Builder createConfig() {
        return provideConfig(contextProvider.get());
    }
}
