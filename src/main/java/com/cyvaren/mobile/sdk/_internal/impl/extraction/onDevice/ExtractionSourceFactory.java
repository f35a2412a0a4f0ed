/*
 * Turns an ExtractionSourceInput from a provider into an ExtractionSource via
 * ExtractionModule.extractionSource. get and the static provideExtractionSource share the same
 * path, and the module's return value goes through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.ExtractionSource;
import com.cyvaren.mobile.sdk._internal.impl.extraction.ExtractionSourceInput;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class ExtractionSourceFactory implements Factory<ExtractionSource> {
    private final ExtractionModule module;
    /**
     * This is the only dependency besides the module, and it is resolved at each get rather than
     * at construction.
     */
    private final Provider<ExtractionSourceInput> provider;

    public ExtractionSourceFactory(ExtractionModule module, Provider<ExtractionSourceInput> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public ExtractionSource get() {
        return provideExtractionSource(module, provider.get());
    }

    /**
     * create simply calls the constructor and adds no checks on the module or the provider.
     */
    public static ExtractionSourceFactory create(ExtractionModule module, Provider<ExtractionSourceInput> provider) {
        return new ExtractionSourceFactory(module, provider);
    }

    public static ExtractionSource provideExtractionSource(ExtractionModule module, ExtractionSourceInput input) {
        return Preconditions.checkNotNull(module.extractionSource(input));
    }
}
