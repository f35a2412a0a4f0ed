/*
 * Builds an IdPipeline from two injected parts, an IdPipelineInput and an existing IdPipeline.
 * Both are passed to ExtractionModule.idPipeline, and the result is routed through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdPipeline;
import com.cyvaren.mobile.sdk.pipeline.IdPipelineInput;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class IdPipelineFactory implements Factory<IdPipeline> {
    private final ExtractionModule module;
    /**
     * Despite its name, this field supplies the first module argument; provider supplies the
     * IdPipeline.
     */
    private final Provider<IdPipelineInput> secondProvider;
    /**
     * This yields the same type that this factory produces; if it were wired to this factory, get
     * would recurse without end.
     */
    private final Provider<IdPipeline> provider;

    public IdPipelineFactory(ExtractionModule module, Provider<IdPipelineInput> secondProvider, Provider<IdPipeline> provider) {
        this.module = module;
        this.secondProvider = secondProvider;
        this.provider = provider;
    }

    @Override
    public IdPipeline get() {
        // Arguments are evaluated left to right, so the IdPipelineInput is obtained before the
        // IdPipeline.
        return provideIdPipeline(module, secondProvider.get(), provider.get());
    }

    public static IdPipelineFactory create(ExtractionModule module, Provider<IdPipelineInput> secondProvider, Provider<IdPipeline> provider) {
        return new IdPipelineFactory(module, secondProvider, provider);
    }

    public static IdPipeline provideIdPipeline(ExtractionModule module, IdPipelineInput input, IdPipeline pipeline) {
        return Preconditions.checkNotNull(module.idPipeline(input, pipeline));
    }
}
