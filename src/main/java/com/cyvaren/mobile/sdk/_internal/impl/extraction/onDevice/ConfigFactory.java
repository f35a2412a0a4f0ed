/*
 * Supplies Config objects by pulling a ConfigSource from an injected provider and passing it to
 * ExtractionModule.config. The module's result goes through Preconditions.checkNotNull before it
 * is returned.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.configuration.Config;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.source.ConfigSource;

import javax.inject.Provider;

public final class ConfigFactory implements Factory<Config> {
    private final ExtractionModule module;
    private final Provider<ConfigSource> provider;

    public ConfigFactory(ExtractionModule module, Provider<ConfigSource> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Config get() {
        // The ConfigSource is fetched on every call, so whether repeated calls share one source
        // depends on how that provider is bound.
        return provideConfig(module, provider.get());
    }

    public static ConfigFactory create(ExtractionModule module, Provider<ConfigSource> provider) {
        return new ConfigFactory(module, provider);
    }

    public static Config provideConfig(ExtractionModule module, ConfigSource configSource) {
        return Preconditions.checkNotNull(module.config(configSource));
    }
}
