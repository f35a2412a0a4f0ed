/*
 * Produces a TaskRunner by combining a NameSimilarity and a NameFieldCorrector.CorrectorCallback,
 * each taken from its own provider, through ExtractionModule.extractionPipeline. get resolves both
 * providers and forwards them to the static provideExtractionPipeline, which passes the module's
 * result through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.NameSimilarity;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.tasks.TaskRunner;
import com.cyvaren.mobile.sdk.idextraction.NameFieldCorrector;

import javax.inject.Provider;

public final class ExtractionPipelineFactory implements Factory<TaskRunner> {
    private final ExtractionModule module;
    /**
     * Despite the field name, this provider yields the NameSimilarity argument, and
     * settingsProvider yields the corrector callback.
     */
    private final Provider<NameSimilarity> idProvider;
    private final Provider<NameFieldCorrector.CorrectorCallback> settingsProvider;

    public ExtractionPipelineFactory(ExtractionModule module, Provider<NameSimilarity> idProvider, Provider<NameFieldCorrector.CorrectorCallback> settingsProvider) {
        this.module = module;
        this.idProvider = idProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public TaskRunner get() {
        // Java evaluates arguments left to right, so the NameSimilarity is obtained before the
        // callback; this order holds even if either provider has side effects.
        return provideExtractionPipeline(module, idProvider.get(), settingsProvider.get());
    }

    public static ExtractionPipelineFactory create(ExtractionModule module, Provider<NameSimilarity> idProvider, Provider<NameFieldCorrector.CorrectorCallback> settingsProvider) {
        return new ExtractionPipelineFactory(module, idProvider, settingsProvider);
    }

    public static TaskRunner provideExtractionPipeline(ExtractionModule module, NameSimilarity nameSimilarity, NameFieldCorrector.CorrectorCallback correctorCallback) {
        return Preconditions.checkNotNull(module.extractionPipeline(nameSimilarity, correctorCallback));
    }
}
