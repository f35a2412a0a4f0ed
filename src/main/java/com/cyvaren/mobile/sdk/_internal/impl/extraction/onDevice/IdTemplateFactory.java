/*
 * Builds a TaskRunner from an IdTemplate and an IdTemplateInput, each drawn from its own provider.
 * Both are handed to ExtractionModule.idTemplate, and the result is passed through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdTemplate;
import com.cyvaren.mobile.sdk.correction.IdTemplateInput;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.tasks.TaskRunner;

import javax.inject.Provider;

public final class IdTemplateFactory implements Factory<TaskRunner> {
    private final ExtractionModule module;
    private final Provider<IdTemplate> idProvider;
    /**
     * Despite its name, this provider yields the IdTemplateInput rather than settings.
     */
    private final Provider<IdTemplateInput> settingsProvider;

    public IdTemplateFactory(ExtractionModule module, Provider<IdTemplate> idProvider, Provider<IdTemplateInput> settingsProvider) {
        this.module = module;
        this.idProvider = idProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public TaskRunner get() {
        // The IdTemplate is obtained before the input, following Java's left-to-right argument
        // order.
        return provideIdTemplate(module, idProvider.get(), settingsProvider.get());
    }

    public static IdTemplateFactory create(ExtractionModule module, Provider<IdTemplate> idProvider, Provider<IdTemplateInput> settingsProvider) {
        return new IdTemplateFactory(module, idProvider, settingsProvider);
    }

    /**
     * This returns a TaskRunner, not an IdTemplate; the template is one of its two ingredients.
     */
    public static TaskRunner provideIdTemplate(ExtractionModule module, IdTemplate idTemplate, IdTemplateInput input) {
        return Preconditions.checkNotNull(module.idTemplate(idTemplate, input));
    }
}
