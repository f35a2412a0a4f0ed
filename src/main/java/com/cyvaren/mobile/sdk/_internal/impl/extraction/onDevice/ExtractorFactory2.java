/*
 * Supplies an Extractor built by ExtractionModule.extractor from an ExtractorInput that a provider
 * yields at call time. Preconditions.checkNotNull is applied to the module's result.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.Extractor;
import com.cyvaren.mobile.sdk._internal.impl.extraction.ExtractorInput;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class ExtractorFactory2 implements Factory<Extractor> {
    private final ExtractionModule module;
    /**
     * Holding a Provider rather than an ExtractorInput defers creating the input until get runs.
     */
    private final Provider<ExtractorInput> provider;

    public ExtractorFactory2(ExtractionModule module, Provider<ExtractorInput> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Extractor get() {
        return provideExtractor(module, provider.get());
    }

    public static ExtractorFactory2 create(ExtractionModule module, Provider<ExtractorInput> provider) {
        return new ExtractorFactory2(module, provider);
    }

    /**
     * get forwards here, so any change to how an Extractor is built belongs in this method or in
     * the module.
     */
    public static Extractor provideExtractor(ExtractionModule module, ExtractorInput input) {
        return Preconditions.checkNotNull(module.extractor(input));
    }
}
