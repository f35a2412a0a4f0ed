/*
 * Produces an IIdExtractor from an OnDeviceIdExtractor. createIdExtractor fetches the on-device
 * extractor from the provider and passes it, with the stored ExtractionModule, to
 * provideIdExtractor. That method has the module produce the IIdExtractor and returns it after
 * passing it through cd.d.R. get forwards to createIdExtractor.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;
import com.cyvaren.mobile.sdk.extract.id.OnDeviceIdExtractor;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class IdExtractorBinder implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<OnDeviceIdExtractor> onDeviceProvider;

    public IdExtractorBinder(ExtractionModule extractionModule,
                             Provider<OnDeviceIdExtractor> extractorProvider) {
        this.module = extractionModule;
        // The constructor's extractorProvider argument is stored under the name onDeviceProvider;
        // both names refer to the same provider of OnDeviceIdExtractor.
        this.onDeviceProvider = extractorProvider;
    }

    public static IdExtractorBinder create(ExtractionModule module,
                                           Provider<OnDeviceIdExtractor> extractorProvider) {
        return new IdExtractorBinder(module, extractorProvider);
    }

    @SuppressWarnings("WeakerAccess")
    public static IIdExtractor provideIdExtractor(ExtractionModule instance,
                                                  OnDeviceIdExtractor extractor) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideIdExtractor(extractor));
    }

    @Override
    public Object get() {
        return createIdExtractor();
    }

    public IIdExtractor createIdExtractor() {
        return provideIdExtractor(module, onDeviceProvider.get());
    }
}
