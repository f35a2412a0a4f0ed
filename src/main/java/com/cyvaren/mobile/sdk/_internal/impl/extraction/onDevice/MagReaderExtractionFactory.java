/*
 * Produces a TaskRunner for the mag reader step. createExtraction fetches a MagReaderStep from the
 * provider and passes it, with the stored ExtractionModule, to the static provideExtraction. That
 * method has the module build the runner and returns it after passing it through cd.d.R. get
 * forwards to createExtraction.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.flow.TaskRunner;
import com.cyvaren.mobile.sdk.scansteps.MagReaderStep;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class MagReaderExtractionFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<MagReaderStep> magReaderProvider;

    public MagReaderExtractionFactory(ExtractionModule extractionModule,
                                      Provider<MagReaderStep> magReaderProvider) {
        this.module = extractionModule;
        this.magReaderProvider = magReaderProvider;
    }

    public static MagReaderExtractionFactory create(ExtractionModule module,
                                                    Provider<MagReaderStep> magReaderProvider) {
        return new MagReaderExtractionFactory(module, magReaderProvider);
    }

    /**
     * Static entry point, so a caller holding a module and a step can build the runner without
     * this factory.
     */
    @SuppressWarnings("WeakerAccess")
    public static TaskRunner provideExtraction(ExtractionModule instance,
                                               MagReaderStep magReader) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideMagReaderRunner(magReader));
    }

    @Override
    public Object get() {
        return createExtraction();
    }

    public TaskRunner createExtraction() {
        return provideExtraction(module, magReaderProvider.get());
    }
}
