/*
 * Turns an AoExtractor into a TaskRunner. Each createExtractor call fetches an AoExtractor from
 * the provider and lets the ExtractionModule build the runner with buildAoTaskRunner. The runner
 * passes through Preconditions.checkNotNull before it is returned.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extractors.AoExtractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class AoExtractorFactory implements Factory
{

    /**
     * Factory's get() routes to createExtractor, so callers that use the untyped interface receive
     * a TaskRunner as Object.
     */
    @Override
    public Object get()
    {
        return createExtractor();
    }

    public AoExtractorFactory(ExtractionModule module, Provider<AoExtractor> inputProvider)
    {
        this.module = module;
        this.inputProvider = inputProvider;
    }

    public TaskRunner createExtractor()
    {
        return provideExtractor(module, inputProvider.get());
    }

    private final ExtractionModule module;
    private final Provider<AoExtractor> inputProvider;

    public static AoExtractorFactory create(ExtractionModule module, Provider<AoExtractor> inputProvider)
    {
        return new AoExtractorFactory(module, inputProvider);
    }

    /**
     * Static, so a runner can be built from an explicit module and AoExtractor without a factory
     * instance. createExtractor calls it with its stored module and a freshly provided extractor.
     */
    public static TaskRunner provideExtractor(ExtractionModule instance, AoExtractor data)
    {
        return Preconditions.checkNotNull(instance.buildAoTaskRunner(data));
    }

}
