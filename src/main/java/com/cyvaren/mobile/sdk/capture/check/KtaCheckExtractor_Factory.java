/*
 * Builds KtaCheckExtractor by constructor injection: get() resolves the session-id provider
 * factory and the image-to-byte-array converter and passes them straight to the constructor, so no
 * member injection follows. Each get() call creates a new extractor.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.IKtaSessionIdProviderFactory;
import com.cyvaren.mobile.sdk.injection.internal.Factory;

import javax.inject.Provider;

public final class KtaCheckExtractor_Factory implements Factory<KtaCheckExtractor> {

    private final Provider<IKtaSessionIdProviderFactory> ktaSessionIdProviderFactory;

    private final Provider<IImageToByteArray> imageToByteArray;

    public KtaCheckExtractor_Factory(Provider<IKtaSessionIdProviderFactory> ktaSessionIdProviderFactory, Provider<IImageToByteArray> imageToByteArray) {

        this.ktaSessionIdProviderFactory = ktaSessionIdProviderFactory;
        this.imageToByteArray = imageToByteArray;
    }

    @Override
    public KtaCheckExtractor get() {
        // Providers are resolved in argument order on every call; the factory keeps no instance
        // between calls.
        return newInstance(ktaSessionIdProviderFactory.get(), imageToByteArray.get());
    }

    public static KtaCheckExtractor_Factory create(Provider<IKtaSessionIdProviderFactory> ktaSessionIdProviderFactory, Provider<IImageToByteArray> imageToByteArray) {
        return

                new KtaCheckExtractor_Factory(ktaSessionIdProviderFactory, imageToByteArray);
    }

    /**
     * Usable directly with objects already in hand, bypassing the providers.
     */
    public static KtaCheckExtractor newInstance(IKtaSessionIdProviderFactory ktaSessionIdProviderFactory, IImageToByteArray imageToByteArray) {
        return new KtaCheckExtractor(ktaSessionIdProviderFactory, imageToByteArray);
    }

}
