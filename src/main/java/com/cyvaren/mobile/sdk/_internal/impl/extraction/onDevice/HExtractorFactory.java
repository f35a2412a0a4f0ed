/*
 * Turns an HExtractor into a TaskRunner. createExtractor fetches the HExtractor from its provider
 * and the ExtractionModule's buildHTaskRunner builds the runner, which is returned through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.app.HExtractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class HExtractorFactory implements Factory
{

    @Override
    public Object get()
    {
        return createExtractor();
    }

    /**
     * Holds the module and a single input provider; there is no id or settings input.
     */
    public HExtractorFactory(ExtractionModule module, Provider<HExtractor> inputProvider)
    {
        this.module = module;
        this.inputProvider = inputProvider;
    }

    public TaskRunner createExtractor()
    {
        // The provider is consulted on each call, so successive runners may be built from
        // different HExtractor values.
        return provideExtractor(module, inputProvider.get());
    }

    private final ExtractionModule module;
    private final Provider<HExtractor> inputProvider;

    public static HExtractorFactory create(ExtractionModule module, Provider<HExtractor> inputProvider)
    {
        return new HExtractorFactory(module, inputProvider);
    }

    public static TaskRunner provideExtractor(ExtractionModule instance, HExtractor data)
    {
        return Preconditions.checkNotNull(instance.buildHTaskRunner(data));
    }

}
