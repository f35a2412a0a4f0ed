/*
 * Binds a KtaServiceCaller to the IKtaServiceCaller interface. get() delegates to
 * provideInstance(), which obtains a KtaServiceCaller from the provider and gives it, with the
 * ComponentModule, to the static provideFromModule(). The module's answer goes through
 * Preconditions.R before it is returned.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.IKtaServiceCaller;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaServiceCaller;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for IKtaServiceCaller object instance.
 */
public final class KtaServiceCallerFactory implements Factory<IKtaServiceCaller> {

    private final ComponentModule module;
    private final Provider<KtaServiceCaller> provider;

    public KtaServiceCallerFactory(final ComponentModule module,
              final Provider<KtaServiceCaller> provider) {

        this.module = module;
        this.provider = provider;
    }

    @Override
    public IKtaServiceCaller get() {
        return provideInstance();
    }

    public IKtaServiceCaller provideInstance() {
        // Each call resolves the provider afresh, so sharing of the caller depends on that
        // provider.
        return provideFromModule(module, provider.get());
    }

    public static KtaServiceCallerFactory create(final ComponentModule module, final Provider<KtaServiceCaller> provider) {
        return new KtaServiceCallerFactory(module, provider);
    }

    public static IKtaServiceCaller provideFromModule(final ComponentModule module, final KtaServiceCaller ktaServiceCaller) {
        // Callable directly when a KtaServiceCaller is already held, skipping the provider.
        return Preconditions.R(module.provideKtaServiceCaller(ktaServiceCaller));
    }
}
