/*
 * Produces a NameSimilarity by passing an IdPolicyInput from a provider to
 * ExtractionModule.idPolicy and then through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.NameSimilarity;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class IdPolicyFactory implements Factory<NameSimilarity> {
    private final ExtractionModule module;
    /**
     * IdPolicyInput has no import, so it lives in this package.
     */
    private final Provider<IdPolicyInput> provider;

    public IdPolicyFactory(ExtractionModule module, Provider<IdPolicyInput> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public NameSimilarity get() {
        return provideIdPolicy(module, provider.get());
    }

    public static IdPolicyFactory create(ExtractionModule module, Provider<IdPolicyInput> provider) {
        return new IdPolicyFactory(module, provider);
    }

    /**
     * The method name and the return type differ: the value built here is a NameSimilarity,
     * obtained from the module's idPolicy method.
     */
    public static NameSimilarity provideIdPolicy(ExtractionModule module, IdPolicyInput input) {
        return Preconditions.checkNotNull(module.idPolicy(input));
    }
}
