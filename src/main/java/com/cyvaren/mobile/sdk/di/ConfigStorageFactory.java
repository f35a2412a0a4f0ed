/*
 * Binds the core ConfigStorage to the IConfigStorage interface. get() delegates to
 * provideInstance(), which obtains a ConfigStorage from the provider and passes it with the
 * ComponentModule to the static provideFromModule(). The value
 * ComponentModule.provideConfigStorage returns is passed through Preconditions.R and handed back.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.capture.IConfigStorage;
import com.cyvaren.mobile.sdk.core.ConfigStorage;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for IConfigStorage object instance.
 */
public final class ConfigStorageFactory implements Factory<IConfigStorage> {

    private final ComponentModule module;
    private final Provider<ConfigStorage> provider;

    public ConfigStorageFactory(final ComponentModule module,
              final Provider<ConfigStorage> provider) {

        this.module = module;
        this.provider = provider;
    }

    @Override public IConfigStorage get() {
        return provideInstance();
    }

    public IConfigStorage provideInstance() {
        // Each call draws from the provider again, so whether storage is shared depends on the
        // provider.
        return provideFromModule(module, provider.get());
    }

    public static ConfigStorageFactory create(final ComponentModule module, final Provider<ConfigStorage> provider) {
        return new ConfigStorageFactory(module, provider);
    }

    public static IConfigStorage provideFromModule(final ComponentModule module,
                                      final ConfigStorage configStorage) {
        // Usable without a factory when a ConfigStorage is already at hand.
        return Preconditions.R(module.provideConfigStorage(configStorage));
    }
}
