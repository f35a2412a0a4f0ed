/*
 * Supplies IStreamResource by handing a StreamResource from the provider to ResourceModule. get()
 * leads through provideInstance() to the static provideFromModule().
 * ResourceModule.provideStreamResource returns its argument as is, so the value returned is the
 * provider's StreamResource after Preconditions.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.camera.IStreamResource;
import com.cyvaren.mobile.sdk._internal.impl.camera.StreamResource;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for the IStreamResource instance.
 */
public final class StreamResourceFactory implements Factory<IStreamResource> {

    private final ResourceModule resources;
    private final Provider<StreamResource> provider;

    public StreamResourceFactory(final ResourceModule resources, final Provider<StreamResource> provider) {
        this.resources = resources;
        this.provider = provider;
    }

    @Override public IStreamResource get() {
        return provideInstance();
    }

    public IStreamResource provideInstance() {
        // Every call consults the provider again; this factory keeps nothing.
        return provideFromModule(resources, provider.get());
    }

    public static StreamResourceFactory create(final ResourceModule resources, final Provider<StreamResource> provider) {
        return new StreamResourceFactory(resources, provider);
    }

    public static IStreamResource provideFromModule(final ResourceModule resources, final StreamResource resource) {
        return Preconditions.R(resources.provideStreamResource(resource));
    }
}
