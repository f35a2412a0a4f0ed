/*
 * Builds an Extraction on request. get asks the stored provider for an ExtractionInput and hands
 * it to the static provideExtraction, which delegates to ExtractionModule.extraction and checks
 * the result with Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.Extraction;
import com.cyvaren.mobile.sdk._internal.impl.extraction.ExtractionInput;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class ExtractionFactory implements Factory<Extraction> {
    private final ExtractionModule module;
    private final Provider<ExtractionInput> provider;

    public ExtractionFactory(ExtractionModule module, Provider<ExtractionInput> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Extraction get() {
        return provideExtraction(module, provider.get());
    }

    public static ExtractionFactory create(ExtractionModule module, Provider<ExtractionInput> provider) {
        return new ExtractionFactory(module, provider);
    }

    /**
     * Being static, this method also accepts an ExtractionInput already in hand, skipping the
     * provider; get takes this same path.
     */
    public static Extraction provideExtraction(ExtractionModule module, ExtractionInput input) {
        return Preconditions.checkNotNull(module.extraction(input));
    }
}
