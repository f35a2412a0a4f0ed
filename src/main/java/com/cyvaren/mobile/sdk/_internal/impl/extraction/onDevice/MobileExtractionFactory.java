/*
 * Produces a TaskRunner for the mobile scan step, which the module builds from a MobileScanStep
 * and an IdErrorHandler. createExtraction pulls one of each from its two providers and passes
 * them, with the stored ExtractionModule, to the static provideExtraction. That method returns the
 * module's runner after passing it through cd.d.R. get forwards to createExtraction.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdErrorHandler;
import com.cyvaren.mobile.sdk.flow.TaskRunner;
import com.cyvaren.mobile.sdk.steps.MobileScanStep;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class MobileExtractionFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<MobileScanStep> mobileScanProvider;
    private final Provider<IdErrorHandler> errorHandlerProvider;

    public MobileExtractionFactory(ExtractionModule extractionModule,
                                   Provider<MobileScanStep> mobileScanProvider,
                                   Provider<IdErrorHandler> errorHandlerProvider) {
        this.module = extractionModule;
        this.mobileScanProvider = mobileScanProvider;
        this.errorHandlerProvider = errorHandlerProvider;
    }

    public static MobileExtractionFactory create(ExtractionModule module,
                                                 Provider<MobileScanStep> mobileScanProvider,
                                                 Provider<IdErrorHandler> errorHandlerProvider) {
        return new MobileExtractionFactory(module, mobileScanProvider, errorHandlerProvider);
    }

    /**
     * Usable without a factory instance when the module, step and error handler are already at
     * hand.
     */
    @SuppressWarnings("WeakerAccess")
    public static TaskRunner provideExtraction(ExtractionModule instance,
                                               MobileScanStep mobileScan,
                                               IdErrorHandler errorHandler) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideMobileScanRunner(mobileScan, errorHandler));
    }

    @Override
    public Object get() {
        return createExtraction();
    }

    public TaskRunner createExtraction() {
        // Arguments evaluate left to right, so the step provider is asked before the error handler
        // provider. If the first throws, the second is never asked.
        return provideExtraction(module, mobileScanProvider.get(), errorHandlerProvider.get());
    }
}
