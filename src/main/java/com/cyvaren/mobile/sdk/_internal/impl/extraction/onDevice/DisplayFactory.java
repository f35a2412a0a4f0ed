/*
 * Produces an ImageExtractor from an EngineExtractor. createDisplay fetches an engine extractor
 * from the provider and passes it, with the stored ExtractionModule, to provideDisplay. That
 * method has the module's provideImageExtractor build the result and returns it after passing it
 * through cd.d.R. get forwards to createDisplay.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.engine.EngineExtractor;
import com.cyvaren.mobile.sdk.imaging.ImageExtractor;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class DisplayFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<EngineExtractor> engineExtractorProvider;

    public DisplayFactory(ExtractionModule extractionModule,
                          Provider<EngineExtractor> engineExtractorProvider) {
        this.module = extractionModule;
        this.engineExtractorProvider = engineExtractorProvider;
    }

    public static DisplayFactory create(ExtractionModule module,
                                        Provider<EngineExtractor> engineExtractorProvider) {
        return new DisplayFactory(module, engineExtractorProvider);
    }

    @SuppressWarnings("WeakerAccess")
    public static ImageExtractor provideDisplay(ExtractionModule instance,
                                                EngineExtractor engineExtractor) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideImageExtractor(engineExtractor));
    }

    @Override
    public Object get() {
        return createDisplay();
    }

    public ImageExtractor createDisplay() {
        // Each call asks the provider for an engine extractor again; the factory holds nothing
        // between calls beyond the module and the provider.
        return provideDisplay(module, engineExtractorProvider.get());
    }
}
