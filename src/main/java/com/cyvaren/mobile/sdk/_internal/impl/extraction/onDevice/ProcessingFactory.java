/*
 * Builds a Classifier from a ProcessingInput and an existing Classifier by handing both to
 * ExtractionModule.processing. get resolves the two providers, and the static provideProcessing
 * routes the module's result through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.pipeline.ProcessingInput;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.results.Classifier;

import javax.inject.Provider;

public final class ProcessingFactory implements Factory<Classifier> {
    private final ExtractionModule module;
    /**
     * This supplies the ProcessingInput, which is the first module argument; provider supplies the
     * Classifier.
     */
    private final Provider<ProcessingInput> secondProvider;
    /**
     * This yields the same type that this factory produces; if it were wired to this factory, get
     * would recurse without end.
     */
    private final Provider<Classifier> provider;

    public ProcessingFactory(ExtractionModule module, Provider<ProcessingInput> secondProvider, Provider<Classifier> provider) {
        this.module = module;
        this.secondProvider = secondProvider;
        this.provider = provider;
    }

    @Override
    public Classifier get() {
        return provideProcessing(module, secondProvider.get(), provider.get());
    }

    public static ProcessingFactory create(ExtractionModule module, Provider<ProcessingInput> secondProvider, Provider<Classifier> provider) {
        return new ProcessingFactory(module, secondProvider, provider);
    }

    public static Classifier provideProcessing(ExtractionModule module, ProcessingInput processingInput, Classifier classifier) {
        return Preconditions.checkNotNull(module.processing(processingInput, classifier));
    }
}
