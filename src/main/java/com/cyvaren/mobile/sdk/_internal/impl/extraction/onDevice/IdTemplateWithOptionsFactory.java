/*
 * Supplies a TaskRunner that the module assembles from an IdTemplate plus an
 * IdTemplateOptionsInput. get resolves both providers and calls the static
 * provideIdTemplateWithOptions, which delegates to ExtractionModule.idTemplateWithOptions and
 * checks the result with Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdTemplate;
import com.cyvaren.mobile.sdk.correction.IdTemplateOptionsInput;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.tasks.TaskRunner;

import javax.inject.Provider;

public final class IdTemplateWithOptionsFactory implements Factory<TaskRunner> {
    private final ExtractionModule module;
    private final Provider<IdTemplate> idProvider;
    /**
     * Its input type, IdTemplateOptionsInput, is what sets this factory apart from the other
     * IdTemplate factories here, which take the same IdTemplate.
     */
    private final Provider<IdTemplateOptionsInput> optionsProvider;

    public IdTemplateWithOptionsFactory(ExtractionModule module, Provider<IdTemplate> idProvider, Provider<IdTemplateOptionsInput> optionsProvider) {
        this.module = module;
        this.idProvider = idProvider;
        this.optionsProvider = optionsProvider;
    }

    @Override
    public TaskRunner get() {
        // The template is obtained first and the options second, in Java's left-to-right
        // evaluation order.
        return provideIdTemplateWithOptions(module, idProvider.get(), optionsProvider.get());
    }

    public static IdTemplateWithOptionsFactory create(ExtractionModule module, Provider<IdTemplate> idProvider, Provider<IdTemplateOptionsInput> optionsProvider) {
        return new IdTemplateWithOptionsFactory(module, idProvider, optionsProvider);
    }

    public static TaskRunner provideIdTemplateWithOptions(ExtractionModule module, IdTemplate idTemplate, IdTemplateOptionsInput input) {
        return Preconditions.checkNotNull(module.idTemplateWithOptions(idTemplate, input));
    }
}
