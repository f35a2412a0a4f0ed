/*
 * Produces a TaskRunner from an IdSource and a BcExtractor. createExtractor gets both from its two
 * providers and has the ExtractionModule's buildBcTaskRunner combine them. The runner passes
 * through Preconditions.checkNotNull, and this class keeps no result between calls.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdSource;
import com.cyvaren.mobile.sdk.extractors.BcExtractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class BcExtractorFactory implements Factory
{

    @Override
    public Object get()
    {
        return createExtractor();
    }

    /**
     * idProvider supplies the IdSource and inputProvider supplies the BcExtractor. Both are kept
     * unchanged for later calls.
     */
    public BcExtractorFactory(ExtractionModule module, Provider<IdSource> idProvider, Provider<BcExtractor> inputProvider)
    {
        this.module = module;
        this.idProvider = idProvider;
        this.inputProvider = inputProvider;
    }

    public TaskRunner createExtractor()
    {
        // Java evaluates arguments left to right, so on every call the IdSource is fetched before
        // the BcExtractor.
        return provideExtractor(module, idProvider.get(), inputProvider.get());
    }

    private final ExtractionModule module;
    private final Provider<IdSource> idProvider;
    private final Provider<BcExtractor> inputProvider;

    public static BcExtractorFactory create(ExtractionModule module, Provider<IdSource> idProvider, Provider<BcExtractor> inputProvider)
    {
        return new BcExtractorFactory(module, idProvider, inputProvider);
    }

    public static TaskRunner provideExtractor(ExtractionModule instance, IdSource dataSource, BcExtractor input)
    {
        return Preconditions.checkNotNull(instance.buildBcTaskRunner(dataSource, input));
    }

}
