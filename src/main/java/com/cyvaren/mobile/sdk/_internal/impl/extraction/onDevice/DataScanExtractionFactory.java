/*
 * Produces a TaskRunner for the data scan step. createExtraction fetches a DataScanStep from the
 * provider and passes it, with the stored ExtractionModule, to provideExtraction, where the module
 * builds the runner. The runner is returned after passing through cd.d.R, and get forwards to
 * createExtraction.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.flow.TaskRunner;
import com.cyvaren.mobile.sdk.scansteps.DataScanStep;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class DataScanExtractionFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<DataScanStep> dataScanProvider;

    public DataScanExtractionFactory(ExtractionModule extractionModule,
                                     Provider<DataScanStep> dataScanProvider) {
        this.module = extractionModule;
        this.dataScanProvider = dataScanProvider;
    }

    public static DataScanExtractionFactory create(ExtractionModule module,
                                                   Provider<DataScanStep> dataScanProvider) {
        return new DataScanExtractionFactory(module, dataScanProvider);
    }

    /**
     * Static entry point, so a caller holding a module and a step can build the runner without
     * this factory.
     */
    @SuppressWarnings("WeakerAccess")
    public static TaskRunner provideExtraction(ExtractionModule instance,
                                               DataScanStep dataScan) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideDataScanRunner(dataScan));
    }

    @Override
    public Object get() {
        return createExtraction();
    }

    public TaskRunner createExtraction() {
        return provideExtraction(module, dataScanProvider.get());
    }
}
