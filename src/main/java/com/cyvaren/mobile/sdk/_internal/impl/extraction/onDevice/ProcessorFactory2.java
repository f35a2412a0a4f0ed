/*
 * Builds a Processor from a ProcessingConfig. createProcessor takes the config from its provider
 * and passes it to the ExtractionModule's buildProcessor. The result is returned through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.processing.ProcessingConfig;
import com.cyvaren.mobile.sdk.processor.Processor;

import javax.inject.Provider;

public final class ProcessorFactory2 implements Factory
{

    @Override
    public Object get()
    {
        return createProcessor();
    }

    public ProcessorFactory2(ExtractionModule module, Provider<ProcessingConfig> configProvider)
    {
        this.module = module;
        this.configProvider = configProvider;
    }

    public Processor createProcessor()
    {
        // The config is fetched on each call, so later calls see whatever ProcessingConfig the
        // provider yields at that time.
        return provideProcessor(module, configProvider.get());
    }

    private final ExtractionModule module;
    private final Provider<ProcessingConfig> configProvider;

    public static ProcessorFactory2 create(ExtractionModule module, Provider<ProcessingConfig> configProvider)
    {
        return new ProcessorFactory2(module, configProvider);
    }

    /**
     * Static form for callers that already hold a module and a config.
     */
    public static Processor provideProcessor(ExtractionModule instance, ProcessingConfig config)
    {
        return Preconditions.checkNotNull(instance.buildProcessor(config));
    }

}
