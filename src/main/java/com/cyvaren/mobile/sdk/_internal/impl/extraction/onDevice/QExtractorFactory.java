/*
 * Builds a TaskRunner from a QExtractor. createExtractor fetches the QExtractor from the provider
 * and the ExtractionModule's buildQTaskRunner makes the runner, which passes through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extractors.QExtractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class QExtractorFactory implements Factory
{

    /**
     * Untyped Factory access routes through createExtractor and returns its TaskRunner as Object.
     */
    @Override
    public Object get()
    {
        return createExtractor();
    }

    public QExtractorFactory(ExtractionModule module, Provider<QExtractor> inputProvider)
    {
        this.module = module;
        this.inputProvider = inputProvider;
    }

    public TaskRunner createExtractor()
    {
        // The provider is queried on every call, so each runner reflects the QExtractor it yields
        // then.
        return provideExtractor(module, inputProvider.get());
    }

    private final ExtractionModule module;
    private final Provider<QExtractor> inputProvider;

    public static QExtractorFactory create(ExtractionModule module, Provider<QExtractor> inputProvider)
    {
        return new QExtractorFactory(module, inputProvider);
    }

    public static TaskRunner provideExtractor(ExtractionModule instance, QExtractor data)
    {
        return Preconditions.checkNotNull(instance.buildQTaskRunner(data));
    }

}
