/*
 * Produces an IdReader from a NativeIdReader. createIdReader fetches the native reader from the
 * provider and passes it, with the stored ExtractionModule, to the static provideIdReader. That
 * method has the module build the IdReader and returns it after passing it through cd.d.R. get
 * forwards to createIdReader.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdReader;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class IdReaderFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<NativeIdReader> nativeIdReaderProvider;

    public IdReaderFactory(ExtractionModule extractionModule,
                           Provider<NativeIdReader> nativeIdReaderProvider) {
        this.module = extractionModule;
        this.nativeIdReaderProvider = nativeIdReaderProvider;
    }

    public static IdReaderFactory create(ExtractionModule module,
                                         Provider<NativeIdReader> nativeIdReaderProvider) {
        return new IdReaderFactory(module, nativeIdReaderProvider);
    }

    @SuppressWarnings("WeakerAccess")
    public static IdReader provideIdReader(ExtractionModule instance,
                                           NativeIdReader nativeIdReader) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideIdReader(nativeIdReader));
    }

    @Override
    public Object get() {
        return createIdReader();
    }

    public IdReader createIdReader() {
        // The native reader is requested at call time, so the provider is not touched when the
        // factory is built.
        return provideIdReader(module, nativeIdReaderProvider.get());
    }
}
