/*
 * Produces a TaskRunner for the auto-detect back scan step, built from a step and an
 * IdErrorHandler. createExtraction pulls one of each from its two providers and passes them, with
 * the stored ExtractionModule, to the static provideExtraction. That method has the module build
 * the runner and returns it after passing it through cd.d.R. get forwards to createExtraction.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdErrorHandler;
import com.cyvaren.mobile.sdk.flow.TaskRunner;
import com.cyvaren.mobile.sdk.steps.AutoDetectScanBackStep;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class AutoDetectScanBackExtractionFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<AutoDetectScanBackStep> autoDetectScanBackProvider;
    private final Provider<IdErrorHandler> errorHandlerProvider;

    public AutoDetectScanBackExtractionFactory(ExtractionModule extractionModule,
                                               Provider<AutoDetectScanBackStep> autoDetectScanBackProvider,
                                               Provider<IdErrorHandler> errorHandlerProvider) {
        this.module = extractionModule;
        this.autoDetectScanBackProvider = autoDetectScanBackProvider;
        this.errorHandlerProvider = errorHandlerProvider;
    }

    public static AutoDetectScanBackExtractionFactory create(ExtractionModule module,
                                                             Provider<AutoDetectScanBackStep> autoDetectScanBackProvider,
                                                             Provider<IdErrorHandler> errorHandlerProvider) {
        return new AutoDetectScanBackExtractionFactory(module, autoDetectScanBackProvider, errorHandlerProvider);
    }

    /**
     * Static, so a caller that already holds the module, step and handler can build the runner
     * without creating this factory.
     */
    @SuppressWarnings("WeakerAccess")
    public static TaskRunner provideExtraction(ExtractionModule instance,
                                               AutoDetectScanBackStep autoDetectScanBack,
                                               IdErrorHandler errorHandler) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideAutoDetectScanBackRunner(autoDetectScanBack, errorHandler));
    }

    @Override
    public Object get() {
        return createExtraction();
    }

    public TaskRunner createExtraction() {
        // Java evaluates arguments left to right, so the step provider is asked before the error
        // handler provider; both are queried anew on each call.
        return provideExtraction(module, autoDetectScanBackProvider.get(), errorHandlerProvider.get());
    }
}
