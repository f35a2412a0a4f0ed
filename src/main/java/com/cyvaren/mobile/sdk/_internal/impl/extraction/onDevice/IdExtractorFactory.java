/*
 * Creates an IdExtractor by taking an ExtractionModule.IdExtractorConfig from a provider and
 * passing it to ExtractionModule.idExtractor. The result is routed through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class IdExtractorFactory implements Factory<IdExtractor> {
    private final ExtractionModule module;
    private final Provider<ExtractionModule.IdExtractorConfig> provider;

    public IdExtractorFactory(ExtractionModule module, Provider<ExtractionModule.IdExtractorConfig> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public IdExtractor get() {
        return provideIdExtractor(module, provider.get());
    }

    public static IdExtractorFactory create(ExtractionModule module, Provider<ExtractionModule.IdExtractorConfig> provider) {
        return new IdExtractorFactory(module, provider);
    }

    /**
     * The parameter is typed Object and cast to ExtractionModule.IdExtractorConfig, so a caller
     * passing any other type gets a ClassCastException before the module runs; a null passes the
     * cast unchanged.
     */
    public static IdExtractor provideIdExtractor(ExtractionModule module, Object config) {
        return Preconditions.checkNotNull(module.idExtractor((ExtractionModule.IdExtractorConfig) config));
    }
}
