/*
 * Binds an RttiWebInterface to the IRttiWebInterface interface. get() calls provideInstance(),
 * which draws an RttiWebInterface from the provider and passes it with the ComponentModule to the
 * static provideFromModule(). The module's result is passed through Preconditions.R and returned.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.IRttiWebInterface;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.RttiWebInterface;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for IRttiWebInterface object instance.
 */
public final class RttiWebInterfaceFactory implements Factory<IRttiWebInterface> {

    private final ComponentModule module;
    private final Provider<RttiWebInterface> provider;

    public RttiWebInterfaceFactory(final ComponentModule module,
              final Provider<RttiWebInterface> provider) {

        this.module = module;
        this.provider = provider;
    }

    @Override
    public IRttiWebInterface get() {
        return provideInstance();
    }

    public IRttiWebInterface provideInstance() {
        // The provider is consulted on every call, so sharing of the web interface depends on that
        // provider.
        return provideFromModule(module, provider.get());
    }

    public static RttiWebInterfaceFactory create(final ComponentModule module, final Provider<RttiWebInterface> provider) {
        return new RttiWebInterfaceFactory(module, provider);
    }

    public static IRttiWebInterface provideFromModule(final ComponentModule module, final RttiWebInterface rttiWebInterface) {
        // Usable without a factory when an RttiWebInterface is already at hand.
        return Preconditions.R(module.provideRttiWebInterface(rttiWebInterface));
    }
}
