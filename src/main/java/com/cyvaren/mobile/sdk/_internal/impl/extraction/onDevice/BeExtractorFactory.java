/*
 * Builds a TaskRunner for BeExtractor input. createExtractor draws an IdSource and a BeExtractor
 * from its providers and passes them, in that order, to the ExtractionModule's buildBeTaskRunner.
 * The value that returns goes through Preconditions.checkNotNull, and the factory holds no state
 * besides its module and providers.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdSource;
import com.cyvaren.mobile.sdk.extractors.BeExtractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class BeExtractorFactory implements Factory
{

    @Override
    public Object get()
    {
        return createExtractor();
    }

    /**
     * Nothing is resolved here; the providers are only asked when createExtractor runs.
     */
    public BeExtractorFactory(ExtractionModule module, Provider<IdSource> idProvider, Provider<BeExtractor> inputProvider)
    {
        this.module = module;
        this.idProvider = idProvider;
        this.inputProvider = inputProvider;
    }

    public TaskRunner createExtractor()
    {
        // Each call queries both providers again, IdSource first, so a new runner reflects their
        // current values.
        return provideExtractor(module, idProvider.get(), inputProvider.get());
    }

    private final ExtractionModule module;
    private final Provider<IdSource> idProvider;
    private final Provider<BeExtractor> inputProvider;

    public static BeExtractorFactory create(ExtractionModule module, Provider<IdSource> idProvider, Provider<BeExtractor> inputProvider)
    {
        return new BeExtractorFactory(module, idProvider, inputProvider);
    }

    public static TaskRunner provideExtractor(ExtractionModule instance, IdSource dataSource, BeExtractor input)
    {
        return Preconditions.checkNotNull(instance.buildBeTaskRunner(dataSource, input));
    }

}
