/*
 * Produces a TaskRunner for the barcode back scan step. createExtraction gets a
 * BarcodeScanBackStep from the provider and passes it, with the stored ExtractionModule, to
 * provideExtraction. That method lets the module build the runner and returns it after passing it
 * through cd.d.R. get simply forwards there.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.flow.TaskRunner;
import com.cyvaren.mobile.sdk.scansteps.BarcodeScanBackStep;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class BarcodeBackExtractionFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<BarcodeScanBackStep> barcodeScanBackProvider;

    public BarcodeBackExtractionFactory(ExtractionModule extractionModule,
                                        Provider<BarcodeScanBackStep> barcodeScanBackProvider) {
        this.module = extractionModule;
        this.barcodeScanBackProvider = barcodeScanBackProvider;
    }

    public static BarcodeBackExtractionFactory create(ExtractionModule module,
                                                      Provider<BarcodeScanBackStep> barcodeScanBackProvider) {
        return new BarcodeBackExtractionFactory(module, barcodeScanBackProvider);
    }

    /**
     * Needs no factory instance: a caller with a module and a step at hand gets the same kind of
     * runner that this factory's get would produce.
     */
    @SuppressWarnings("WeakerAccess")
    public static TaskRunner provideExtraction(ExtractionModule instance,
                                               BarcodeScanBackStep barcodeScanBack) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideBarcodeScanBackRunner(barcodeScanBack));
    }

    @Override
    public Object get() {
        return createExtraction();
    }

    public TaskRunner createExtraction() {
        return provideExtraction(module, barcodeScanBackProvider.get());
    }
}
