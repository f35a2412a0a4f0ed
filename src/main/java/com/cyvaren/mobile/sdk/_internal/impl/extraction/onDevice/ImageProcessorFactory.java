/*
 * Supplies an ImageProcessor configured from DefaultSettings. get asks the provider for the
 * settings and passes them to ExtractionModule.imageProcessor via the static
 * provideImageProcessor, which applies Preconditions.checkNotNull to the result.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.recognition.ImageProcessor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.extract.DefaultSettings;

import javax.inject.Provider;

public final class ImageProcessorFactory implements Factory<ImageProcessor> {
    private final ExtractionModule module;
    /**
     * This is resolved only inside get, so the settings in effect are those the provider returns
     * at call time.
     */
    private final Provider<DefaultSettings> provider;

    public ImageProcessorFactory(ExtractionModule module, Provider<DefaultSettings> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public ImageProcessor get() {
        return provideImageProcessor(module, provider.get());
    }

    public static ImageProcessorFactory create(ExtractionModule module, Provider<DefaultSettings> provider) {
        return new ImageProcessorFactory(module, provider);
    }

    /**
     * This adds nothing beyond the checkNotNull step.
     */
    public static ImageProcessor provideImageProcessor(ExtractionModule module, DefaultSettings defaultSettings) {
        return Preconditions.checkNotNull(module.imageProcessor(defaultSettings));
    }
}
