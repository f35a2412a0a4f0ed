/*
 * Produces a TaskRunner for the issuer scan step. createExtraction fetches an IssuerScanStep from
 * the provider and passes it, with the stored ExtractionModule, to the static provideExtraction.
 * That method has the module build the runner and returns it after passing it through cd.d.R. get
 * forwards to createExtraction.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.flow.TaskRunner;
import com.cyvaren.mobile.sdk.scansteps.IssuerScanStep;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class IssuerScanExtractionFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<IssuerScanStep> issuerScanProvider;

    public IssuerScanExtractionFactory(ExtractionModule extractionModule,
                                       Provider<IssuerScanStep> issuerScanProvider) {
        this.module = extractionModule;
        this.issuerScanProvider = issuerScanProvider;
    }

    public static IssuerScanExtractionFactory create(ExtractionModule module,
                                                     Provider<IssuerScanStep> issuerScanProvider) {
        return new IssuerScanExtractionFactory(module, issuerScanProvider);
    }

    @SuppressWarnings("WeakerAccess")
    public static TaskRunner provideExtraction(ExtractionModule instance,
                                               IssuerScanStep issuerScan) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideIssuerScanRunner(issuerScan));
    }

    @Override
    public Object get() {
        return createExtraction();
    }

    public TaskRunner createExtraction() {
        // The step is requested anew on each call, so the runner uses whatever instance the
        // provider returns at that moment.
        return provideExtraction(module, issuerScanProvider.get());
    }
}
