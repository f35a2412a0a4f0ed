/*
 * Creates a TaskRunner from an IdSource and a BgExtractor. createExtractor pulls both from their
 * providers and has the ExtractionModule's buildBgTaskRunner assemble the runner. The result is
 * passed through Preconditions.checkNotNull, and nothing is cached between calls.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdSource;
import com.cyvaren.mobile.sdk.extractors.BgExtractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class BgExtractorFactory implements Factory
{

    @Override
    public Object get()
    {
        return createExtractor();
    }

    /**
     * Keeps the module and the two providers. The IdSource provider comes first, matching the
     * order in which both are later passed on.
     */
    public BgExtractorFactory(ExtractionModule module, Provider<IdSource> idProvider, Provider<BgExtractor> inputProvider)
    {
        this.module = module;
        this.idProvider = idProvider;
        this.inputProvider = inputProvider;
    }

    public TaskRunner createExtractor()
    {
        return provideExtractor(module, idProvider.get(), inputProvider.get());
    }

    private final ExtractionModule module;
    private final Provider<IdSource> idProvider;
    private final Provider<BgExtractor> inputProvider;

    public static BgExtractorFactory create(ExtractionModule module, Provider<IdSource> idProvider, Provider<BgExtractor> inputProvider)
    {
        return new BgExtractorFactory(module, idProvider, inputProvider);
    }

    /**
     * Static form that does the build from explicit values. createExtractor calls it with provider
     * output fetched at call time.
     */
    public static TaskRunner provideExtractor(ExtractionModule instance, IdSource dataSource, BgExtractor input)
    {
        return Preconditions.checkNotNull(instance.buildBgTaskRunner(dataSource, input));
    }

}
