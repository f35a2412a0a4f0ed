/*
 * Supplies a ResultMapper built by ExtractionModule.resultMapper from a ResultMapperInput that a
 * provider returns on each get. The module's value is passed through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.results.ResultMapper;
import com.cyvaren.mobile.sdk.mapping.ResultMapperInput;

import javax.inject.Provider;

public final class ResultMapperFactory implements Factory<ResultMapper> {
    private final ExtractionModule module;
    /**
     * This is kept as a Provider so the input is created when a mapper is requested, not when the
     * factory is constructed.
     */
    private final Provider<ResultMapperInput> provider;

    public ResultMapperFactory(ExtractionModule module, Provider<ResultMapperInput> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public ResultMapper get() {
        return provideResultMapper(module, provider.get());
    }

    public static ResultMapperFactory create(ExtractionModule module, Provider<ResultMapperInput> provider) {
        return new ResultMapperFactory(module, provider);
    }

    /**
     * get forwards here; being public and static, this method also accepts an input already in
     * hand.
     */
    public static ResultMapper provideResultMapper(ExtractionModule module, ResultMapperInput input) {
        return Preconditions.checkNotNull(module.resultMapper(input));
    }
}
