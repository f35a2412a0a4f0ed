/*
 * Produces a TaskRunner for the barcode scan step. The stored ExtractionModule and a
 * BarcodeScanStep fetched from the provider go to the static provideExtraction. That method asks
 * the module for the runner and returns it after passing it through cd.d.R. get and
 * createExtraction both lead there.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.flow.TaskRunner;
import com.cyvaren.mobile.sdk.scansteps.BarcodeScanStep;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class BarcodeExtractionFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<BarcodeScanStep> barcodeScanProvider;

    public BarcodeExtractionFactory(ExtractionModule extractionModule,
                                    Provider<BarcodeScanStep> barcodeScanProvider) {
        this.module = extractionModule;
        this.barcodeScanProvider = barcodeScanProvider;
    }

    public static BarcodeExtractionFactory create(ExtractionModule module,
                                                  Provider<BarcodeScanStep> barcodeScanProvider) {
        return new BarcodeExtractionFactory(module, barcodeScanProvider);
    }

    @SuppressWarnings("WeakerAccess")
    public static TaskRunner provideExtraction(ExtractionModule instance,
                                               BarcodeScanStep barcodeScan) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideBarcodeScanRunner(barcodeScan));
    }

    @Override
    public Object get() {
        return createExtraction();
    }

    public TaskRunner createExtraction() {
        // The step is fetched at call time rather than at construction, so building this factory
        // does not yet require a step.
        return provideExtraction(module, barcodeScanProvider.get());
    }
}
