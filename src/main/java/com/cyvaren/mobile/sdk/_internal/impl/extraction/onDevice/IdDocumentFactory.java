/*
 * Produces the TaskRunner for ID document processing, which the module builds from an
 * IdDocumentProcessor and an ExceptionStep. createExtraction fetches both from their providers and
 * passes them, with the stored ExtractionModule, to the static provideExtraction. That method
 * returns the module's runner after passing it through cd.d.R. get forwards to createExtraction.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentProcessor;
import com.cyvaren.mobile.sdk.flow.TaskRunner;
import com.cyvaren.mobile.sdk.steps.ExceptionStep;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class IdDocumentFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<IdDocumentProcessor> documentProcessorProvider;
    private final Provider<ExceptionStep> exceptionStepProvider;

    public IdDocumentFactory(ExtractionModule extractionModule,
                             Provider<IdDocumentProcessor> documentProcessorProvider,
                             Provider<ExceptionStep> exceptionStepProvider) {
        this.module = extractionModule;
        this.documentProcessorProvider = documentProcessorProvider;
        this.exceptionStepProvider = exceptionStepProvider;
    }

    public static IdDocumentFactory create(ExtractionModule module,
                                           Provider<IdDocumentProcessor> documentProcessorProvider,
                                           Provider<ExceptionStep> exceptionStepProvider) {
        return new IdDocumentFactory(module, documentProcessorProvider, exceptionStepProvider);
    }

    /**
     * Usable without a factory instance when the module, processor and exception step are already
     * at hand.
     */
    @SuppressWarnings("WeakerAccess")
    public static TaskRunner provideExtraction(ExtractionModule instance,
                                               IdDocumentProcessor documentProcessor,
                                               ExceptionStep exceptionStep) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideIdDocumentRunner(documentProcessor, exceptionStep));
    }

    @Override
    public Object get() {
        return createExtraction();
    }

    public TaskRunner createExtraction() {
        // Following Java's left-to-right argument order, the processor provider is asked before
        // the exception step provider; both are fetched again on each call.
        return provideExtraction(module, documentProcessorProvider.get(), exceptionStepProvider.get());
    }
}
