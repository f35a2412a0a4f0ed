/*
 * Supplies IVideoResourceProvider by passing a concrete VideoResourceProvider through
 * ResourceModule. get() runs provideInstance(), which draws a VideoResourceProvider from the
 * provider and hands it to the static provideFromModule().
 * ResourceModule.provideVideoResourceProvider returns its argument unchanged, so the result is the
 * provider's own object after Preconditions.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoResourceProvider;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for the IVideoResourceProvider instance.
 */
public final class VideoResourceProviderFactory implements Factory<IVideoResourceProvider> {

    private final ResourceModule resources;
    private final Provider<VideoResourceProvider> provider;

    public VideoResourceProviderFactory(final ResourceModule resources, final Provider<VideoResourceProvider> provider) {
        this.resources = resources;
        this.provider = provider;
    }

    @Override public IVideoResourceProvider get() {
        return provideInstance();
    }

    public IVideoResourceProvider provideInstance() {
        // No caching; each call goes back to the provider, so sharing depends on it.
        return provideFromModule(resources, provider.get());
    }

    public static VideoResourceProviderFactory create(final ResourceModule resources, final Provider<VideoResourceProvider> provider) {
        // Keeps the module and provider as given; nothing is resolved until get().
        return new VideoResourceProviderFactory(resources, provider);
    }

    public static IVideoResourceProvider provideFromModule(final ResourceModule resources,
                                                           final VideoResourceProvider resourceProvider) {
        return Preconditions.R(resources.provideVideoResourceProvider(resourceProvider));
    }
}
