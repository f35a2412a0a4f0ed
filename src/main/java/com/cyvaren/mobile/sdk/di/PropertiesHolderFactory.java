/*
 * Maps the view-side PropertiesHolder onto the IPropertiesHolder binding. A get() call runs
 * provideInstance(), which takes a PropertiesHolder from the provider and passes it with the
 * ComponentModule to the static provideFromModule(). That method returns the module's result after
 * Preconditions.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.view.PropertiesHolder;
import com.cyvaren.mobile.sdk._internal.view.IPropertiesHolder;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for IPropertiesHolder object instance.
 */
public final class PropertiesHolderFactory implements Factory<IPropertiesHolder> {

    private final ComponentModule module;
    private final Provider<PropertiesHolder> provider;

    public PropertiesHolderFactory(final ComponentModule module,
              final Provider<PropertiesHolder> provider) {

        this.module = module;
        this.provider = provider;
    }

    @Override public IPropertiesHolder get() {
        return provideInstance();
    }

    public IPropertiesHolder provideInstance() {
        // Nothing is cached; every call asks the provider again.
        return provideFromModule(module, provider.get());
    }

    public static PropertiesHolderFactory create(final ComponentModule module, final Provider<PropertiesHolder> provider) {
        // Keeps the module and provider as given and resolves neither until get().
        return new PropertiesHolderFactory(module, provider);
    }

    public static IPropertiesHolder provideFromModule(final ComponentModule module, final PropertiesHolder holder) {
        return Preconditions.R(module.providePropertiesHolder(holder));
    }
}
