/*
 * Creates ExtractionResult instances from an ExtractionResultInput supplied by a provider.
 * Construction is delegated to ExtractionModule.extractionResult, and the value is passed through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.ExtractionResult;
import com.cyvaren.mobile.sdk._internal.impl.extraction.ExtractionResultInput;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class ExtractionResultFactory implements Factory<ExtractionResult> {
    private final ExtractionModule module;
    private final Provider<ExtractionResultInput> provider;

    public ExtractionResultFactory(ExtractionModule module, Provider<ExtractionResultInput> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public ExtractionResult get() {
        // The input provider is called on each get and the module method runs again each time, so
        // no result is cached here.
        return provideExtractionResult(module, provider.get());
    }

    public static ExtractionResultFactory create(ExtractionModule module, Provider<ExtractionResultInput> provider) {
        return new ExtractionResultFactory(module, provider);
    }

    /**
     * The input is not checked here; it goes straight to the module.
     */
    public static ExtractionResult provideExtractionResult(ExtractionModule module, ExtractionResultInput input) {
        return Preconditions.checkNotNull(module.extractionResult(input));
    }
}
