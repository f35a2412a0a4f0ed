/*
 * Produces an IdScanner from a NativeIdScanner. createIdScanner fetches the native scanner from
 * the provider and passes it, with the stored ExtractionModule, to the static provideIdScanner.
 * That method has the module build the IdScanner and returns it after passing it through cd.d.R.
 * get forwards to createIdScanner.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdScanner;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class IdScannerFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<NativeIdScanner> nativeIdScannerProvider;

    public IdScannerFactory(ExtractionModule extractionModule,
                            Provider<NativeIdScanner> nativeIdScannerProvider) {
        this.module = extractionModule;
        this.nativeIdScannerProvider = nativeIdScannerProvider;
    }

    public static IdScannerFactory create(ExtractionModule module,
                                          Provider<NativeIdScanner> nativeIdScannerProvider) {
        return new IdScannerFactory(module, nativeIdScannerProvider);
    }

    /**
     * Static, so a caller holding a module and a native scanner can get the IdScanner without this
     * factory.
     */
    @SuppressWarnings("WeakerAccess")
    public static IdScanner provideIdScanner(ExtractionModule instance,
                                             NativeIdScanner nativeIdScanner) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideIdScanner(nativeIdScanner));
    }

    @Override
    public Object get() {
        return createIdScanner();
    }

    public IdScanner createIdScanner() {
        return provideIdScanner(module, nativeIdScannerProvider.get());
    }
}
