/*
 * Supplies an IdFieldDetector built by ExtractionModule.idFieldDetector from an IdResultInput that
 * a provider yields on each get. The result is passed through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdFieldDetector;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class IdResultFactory implements Factory<IdFieldDetector> {
    private final ExtractionModule module;
    /**
     * IdResultInput is not imported, so it belongs to this package.
     */
    private final Provider<IdResultInput> provider;

    public IdResultFactory(ExtractionModule module, Provider<IdResultInput> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public IdFieldDetector get() {
        return provideIdResult(module, provider.get());
    }

    public static IdResultFactory create(ExtractionModule module, Provider<IdResultInput> provider) {
        return new IdResultFactory(module, provider);
    }

    /**
     * The returned type is IdFieldDetector, not a result value, and every call reaches the module
     * anew.
     */
    public static IdFieldDetector provideIdResult(ExtractionModule module, IdResultInput input) {
        return Preconditions.checkNotNull(module.idFieldDetector(input));
    }
}
