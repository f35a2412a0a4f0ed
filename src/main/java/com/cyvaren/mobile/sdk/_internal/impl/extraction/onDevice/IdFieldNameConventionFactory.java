/*
 * Supplies an IIdFieldNameConvention by asking a provider for an IdFieldNameConventionInput and
 * handing it to ExtractionModule.idFieldNameConvention. The result passes through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IIdFieldNameConvention;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class IdFieldNameConventionFactory implements Factory<IIdFieldNameConvention> {
    private final ExtractionModule module;
    /**
     * IdFieldNameConventionInput is referenced without an import, so it resolves within this same
     * package.
     */
    private final Provider<IdFieldNameConventionInput> provider;

    public IdFieldNameConventionFactory(ExtractionModule module, Provider<IdFieldNameConventionInput> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public IIdFieldNameConvention get() {
        // The input is fetched on each call, not once at construction.
        return provideIdFieldNameConvention(module, provider.get());
    }

    public static IdFieldNameConventionFactory create(ExtractionModule module, Provider<IdFieldNameConventionInput> provider) {
        return new IdFieldNameConventionFactory(module, provider);
    }

    /**
     * The concrete convention returned is whatever the module chooses; this method adds only the
     * checkNotNull step.
     */
    public static IIdFieldNameConvention provideIdFieldNameConvention(ExtractionModule module, IdFieldNameConventionInput input) {
        return Preconditions.checkNotNull(module.idFieldNameConvention(input));
    }
}
