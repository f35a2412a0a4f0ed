/*
 * Produces a NameFieldCorrector.CorrectorCallback by passing a CorrectorInput from a provider to
 * ExtractionModule.corrector. The result is passed through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.correction.CorrectorInput;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.idextraction.NameFieldCorrector;

import javax.inject.Provider;

/**
 * The produced type is the same callback type that ExtractionPipelineFactory takes through its
 * settingsProvider field.
 */
public final class SettingsFactory implements Factory<NameFieldCorrector.CorrectorCallback> {

    private final ExtractionModule module;
    private final Provider<CorrectorInput> provider;

    public SettingsFactory(ExtractionModule module, Provider<CorrectorInput> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public NameFieldCorrector.CorrectorCallback get() {
        return provideSettings(module, provider.get());
    }

    public static SettingsFactory create(ExtractionModule module, Provider<CorrectorInput> provider) {
        return new SettingsFactory(module, provider);
    }

    /**
     * Despite the method name, it calls the module's corrector method and returns a callback, not
     * a settings object.
     */
    public static NameFieldCorrector.CorrectorCallback provideSettings(ExtractionModule module, CorrectorInput input) {
        return Preconditions.checkNotNull(module.corrector(input));
    }
}
