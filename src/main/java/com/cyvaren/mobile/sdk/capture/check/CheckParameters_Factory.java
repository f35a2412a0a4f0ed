/*
 * Produces CheckParameters by creating one with its no-argument constructor and then setting its
 * extraction, look-and-feel and processing parameter objects through
 * CheckParameters_MembersInjector. Providers are stored at construction and resolved once per
 * get() call.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;
import com.cyvaren.mobile.sdk.injection.internal.Factory;

import javax.inject.Provider;

public final class CheckParameters_Factory implements Factory<CheckParameters> {

    private final Provider<ExtractionParameters> extractionParameters;

    private final Provider<LookAndFeelParameters> lookAndFeelParameters;

    private final Provider<ProcessingParameters> processingParameters;

    public CheckParameters_Factory(Provider<ExtractionParameters> extractionParameters, Provider<LookAndFeelParameters> lookAndFeelParameters, Provider<ProcessingParameters> processingParameters) {

        this.extractionParameters = extractionParameters;
        this.lookAndFeelParameters = lookAndFeelParameters;
        this.processingParameters = processingParameters;
    }

    @Override
    public CheckParameters get() {
        // newInstance() skips injection, so its result carries none of the three parameter groups;
        // only get() sets them.
        CheckParameters instance = newInstance();
        // Each provider's get() runs here, so whether two CheckParameters share the same
        // ExtractionParameters, LookAndFeelParameters or ProcessingParameters depends on those
        // providers.
        CheckParameters_MembersInjector.injectExtractionParameters(instance, extractionParameters.get());
        CheckParameters_MembersInjector.injectLookAndFeelParameters(instance, lookAndFeelParameters.get());
        CheckParameters_MembersInjector.injectProcessingParameters(instance, processingParameters.get());
        return instance;
    }

    public static CheckParameters_Factory create(Provider<ExtractionParameters> extractionParameters, Provider<LookAndFeelParameters> lookAndFeelParameters, Provider<ProcessingParameters> processingParameters) {
        return

                new CheckParameters_Factory(extractionParameters, lookAndFeelParameters, processingParameters);
    }

    public static CheckParameters newInstance() {
        return new CheckParameters();
    }

}
