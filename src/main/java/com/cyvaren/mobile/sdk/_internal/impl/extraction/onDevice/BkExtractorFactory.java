/*
 * Builds a TaskRunner from a BkExtractor. createExtractor fetches one from the provider and the
 * ExtractionModule's buildBkTaskRunner makes the runner, which is returned through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extractors.BkExtractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class BkExtractorFactory implements Factory
{

    /**
     * Delegates to createExtractor, so the untyped Factory view and the typed method give the same
     * kind of result.
     */
    @Override
    public Object get()
    {
        return createExtractor();
    }

    public BkExtractorFactory(ExtractionModule module, Provider<BkExtractor> inputProvider)
    {
        this.module = module;
        this.inputProvider = inputProvider;
    }

    public TaskRunner createExtractor()
    {
        // The provider is asked anew on each call rather than once at construction.
        return provideExtractor(module, inputProvider.get());
    }

    private final ExtractionModule module;
    private final Provider<BkExtractor> inputProvider;

    public static BkExtractorFactory create(ExtractionModule module, Provider<BkExtractor> inputProvider)
    {
        return new BkExtractorFactory(module, inputProvider);
    }

    public static TaskRunner provideExtractor(ExtractionModule instance, BkExtractor data)
    {
        return Preconditions.checkNotNull(instance.buildBkTaskRunner(data));
    }

}
