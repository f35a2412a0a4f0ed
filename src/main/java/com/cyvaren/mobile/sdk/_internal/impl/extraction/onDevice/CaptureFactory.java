/*
 * Produces a DocumentExtractor from an OnDeviceExtractor. createCapture takes an extractor from
 * the provider and hands it, with the stored ExtractionModule, to provideCapture. That method has
 * the module turn it into the DocumentExtractor and returns the result after passing it through
 * cd.d.R. get returns the same.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.device.OnDeviceExtractor;
import com.cyvaren.mobile.sdk.document.DocumentExtractor;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class CaptureFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<OnDeviceExtractor> extractorProvider;

    public CaptureFactory(ExtractionModule extractionModule,
                          Provider<OnDeviceExtractor> extractorProvider) {
        this.module = extractionModule;
        this.extractorProvider = extractorProvider;
    }

    public static CaptureFactory create(ExtractionModule module,
                                        Provider<OnDeviceExtractor> extractorProvider) {
        return new CaptureFactory(module, extractorProvider);
    }

    @SuppressWarnings("WeakerAccess")
    public static DocumentExtractor provideCapture(ExtractionModule instance,
                                                   OnDeviceExtractor extractor) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideDocumentExtractor(extractor));
    }

    @Override
    public Object get() {
        return createCapture();
    }

    public DocumentExtractor createCapture() {
        // The value returned is whatever the module's provideDocumentExtractor yields for the
        // extractor fetched on this call.
        return provideCapture(module, extractorProvider.get());
    }
}
