/*
 * Produces a TaskRunner for the auto-detect ID front scan step. createExtraction takes a step from
 * the provider and hands it, with the stored ExtractionModule, to the static provideExtraction.
 * That method asks the module for the runner and returns it after passing it through cd.d.R. The
 * get override returns the same result, typed as Object.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.flow.TaskRunner;
import com.cyvaren.mobile.sdk.scansteps.AutoDetectIdFrontScanStep;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class AutoDetectIdFrontExtractionFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<AutoDetectIdFrontScanStep> autoDetectIdFrontScanProvider;

    public AutoDetectIdFrontExtractionFactory(ExtractionModule extractionModule,
                                              Provider<AutoDetectIdFrontScanStep> autoDetectIdFrontScanProvider) {
        this.module = extractionModule;
        this.autoDetectIdFrontScanProvider = autoDetectIdFrontScanProvider;
    }

    public static AutoDetectIdFrontExtractionFactory create(ExtractionModule module,
                                                            Provider<AutoDetectIdFrontScanStep> autoDetectIdFrontScanProvider) {
        return new AutoDetectIdFrontExtractionFactory(module, autoDetectIdFrontScanProvider);
    }

    @SuppressWarnings("WeakerAccess")
    public static TaskRunner provideExtraction(ExtractionModule instance,
                                               AutoDetectIdFrontScanStep autoDetectIdFrontScan) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideAutoDetectIdFrontScanRunner(autoDetectIdFrontScan));
    }

    @Override
    public Object get() {
        return createExtraction();
    }

    public TaskRunner createExtraction() {
        // The provider is asked again on each call, so which step instance backs the runner
        // depends on how that provider is bound.
        return provideExtraction(module, autoDetectIdFrontScanProvider.get());
    }
}
