/*
 * Produces an IdDataExtractor from a NativeIdDataExtractor. createIdExtractor fetches the native
 * extractor from the provider and passes it, with the stored ExtractionModule, to
 * provideIdExtractor. That method has the module's provideIdDataExtractor build the result and
 * returns it after passing it through cd.d.R. get forwards to createIdExtractor.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdDataExtractor;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class IdExtractorFactory2 implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    /**
     * NativeIdDataExtractor is not imported, so it resolves to a type in this same package.
     */
    private final Provider<NativeIdDataExtractor> nativeIdExtractorProvider;

    public IdExtractorFactory2(ExtractionModule extractionModule,
                               Provider<NativeIdDataExtractor> nativeIdExtractorProvider) {
        this.module = extractionModule;
        this.nativeIdExtractorProvider = nativeIdExtractorProvider;
    }

    public static IdExtractorFactory2 create(ExtractionModule module,
                                             Provider<NativeIdDataExtractor> nativeIdExtractorProvider) {
        return new IdExtractorFactory2(module, nativeIdExtractorProvider);
    }

    @SuppressWarnings("WeakerAccess")
    public static IdDataExtractor provideIdExtractor(ExtractionModule instance,
                                                     NativeIdDataExtractor nativeIdExtractor) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideIdDataExtractor(nativeIdExtractor));
    }

    @Override
    public Object get() {
        return createIdExtractor();
    }

    public IdDataExtractor createIdExtractor() {
        // The native extractor is fetched on each call, not once at construction.
        return provideIdExtractor(module, nativeIdExtractorProvider.get());
    }
}
