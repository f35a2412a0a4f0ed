/*
 * Creates a TaskRunner from an IdTemplate and an IdTemplateSettingsInput through
 * ExtractionModule.idTemplateWithSettings. get pulls both values from their providers and forwards
 * them to the static provideIdTemplateWithSettings, whose result goes through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdTemplate;
import com.cyvaren.mobile.sdk.correction.IdTemplateSettingsInput;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.tasks.TaskRunner;

import javax.inject.Provider;

public final class IdTemplateWithSettingsFactory implements Factory<TaskRunner> {
    private final ExtractionModule module;
    private final Provider<IdTemplate> idProvider;
    /**
     * Here the field name matches its type: it yields IdTemplateSettingsInput, unlike the
     * same-named field in IdTemplateFactory and ExtractionPipelineFactory.
     */
    private final Provider<IdTemplateSettingsInput> settingsProvider;

    public IdTemplateWithSettingsFactory(ExtractionModule module, Provider<IdTemplate> idProvider, Provider<IdTemplateSettingsInput> settingsProvider) {
        this.module = module;
        this.idProvider = idProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public TaskRunner get() {
        // Each call asks both providers again, so whether the template is reused across runners
        // depends on how IdTemplate is bound.
        return provideIdTemplateWithSettings(module, idProvider.get(), settingsProvider.get());
    }

    public static IdTemplateWithSettingsFactory create(ExtractionModule module, Provider<IdTemplate> idProvider, Provider<IdTemplateSettingsInput> settingsProvider) {
        return new IdTemplateWithSettingsFactory(module, idProvider, settingsProvider);
    }

    public static TaskRunner provideIdTemplateWithSettings(ExtractionModule module, IdTemplate idTemplate, IdTemplateSettingsInput input) {
        return Preconditions.checkNotNull(module.idTemplateWithSettings(idTemplate, input));
    }
}
