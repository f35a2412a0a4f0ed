/*
 * Builds RttiCheckExtractor by constructor injection, passing the image-to-byte-array converter
 * from its provider; each get() call creates a new extractor and resolves the provider again.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk.injection.internal.Factory;

import javax.inject.Provider;

public final class RttiCheckExtractor_Factory implements Factory<RttiCheckExtractor> {

    private final Provider<IImageToByteArray> imageToByteArray;

    public RttiCheckExtractor_Factory(Provider<IImageToByteArray> imageToByteArray) {

        this.imageToByteArray = imageToByteArray;
    }

    @Override
    public RttiCheckExtractor get() {
        return newInstance(imageToByteArray.get());
    }

    public static RttiCheckExtractor_Factory create(Provider<IImageToByteArray> imageToByteArray) {
        return

                new RttiCheckExtractor_Factory(imageToByteArray);
    }

    /**
     * Lets callers build an extractor from a converter they already hold, without going through a
     * provider.
     */
    public static RttiCheckExtractor newInstance(IImageToByteArray imageToByteArray) {
        return new RttiCheckExtractor(imageToByteArray);
    }

}
