/*
 * Binds the concrete Connector to the IConnector interface. get() calls provideInstance(), which
 * pulls a Connector from the provider and passes it with the ComponentModule to the static
 * provideFromModule(). The module's result is passed through Preconditions.R and returned.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.IConnector;
import com.cyvaren.mobile.sdk._internal.impl.Connector;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for IConnector object instance.
 */
public final class ConnectorFactory implements Factory<IConnector> {

    private final ComponentModule module;
    private final Provider<Connector> provider;

    public ConnectorFactory(final ComponentModule module,
              final Provider<Connector> provider) {

        this.module = module;
        this.provider = provider;
    }

    @Override public IConnector get() {
        return provideInstance();
    }

    public IConnector provideInstance() {
        // No instance is kept; each call asks the provider again.
        return provideFromModule(module, provider.get());
    }

    public static ConnectorFactory create(final ComponentModule module, final Provider<Connector> provider) {
        // Stores both arguments unchanged without resolving anything.
        return new ConnectorFactory(module, provider);
    }

    public static IConnector provideFromModule(final ComponentModule module, final Connector connector) {
        return Preconditions.R(module.provideConnector(connector));
    }
}
