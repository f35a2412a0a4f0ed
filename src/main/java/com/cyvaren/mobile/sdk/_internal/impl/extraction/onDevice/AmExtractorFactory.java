/*
 * Builds TaskRunner objects from an AmExtractor. createExtractor asks the injected provider for an
 * AmExtractor and hands it to the shared ExtractionModule's buildAmTaskRunner. The result is
 * returned through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.idextraction.AmExtractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class AmExtractorFactory implements Factory
{

    /**
     * Untyped Factory entry point. It returns the same TaskRunner that createExtractor builds,
     * typed as Object.
     */
    @Override
    public Object get()
    {
        return createExtractor();
    }

    public AmExtractorFactory(ExtractionModule module, Provider<AmExtractor> inputProvider)
    {
        this.module = module;
        this.inputProvider = inputProvider;
    }

    public TaskRunner createExtractor()
    {
        // The provider is asked again on every call, so each TaskRunner is built from whatever
        // AmExtractor the provider yields at that moment.
        return provideExtractor(module, inputProvider.get());
    }

    private final ExtractionModule module;
    private final Provider<AmExtractor> inputProvider;

    public static AmExtractorFactory create(ExtractionModule module, Provider<AmExtractor> inputProvider)
    {
        return new AmExtractorFactory(module, inputProvider);
    }

    public static TaskRunner provideExtractor(ExtractionModule instance, AmExtractor data)
    {
        return Preconditions.checkNotNull(instance.buildAmTaskRunner(data));
    }

}
