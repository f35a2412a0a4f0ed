/*
 * Supplies ICameraResource by handing a CameraResource from the provider to ResourceModule. get()
 * leads through provideInstance() to the static provideFromModule().
 * ResourceModule.provideCameraResource returns its argument as is, so the value returned is the
 * provider's CameraResource after Preconditions.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.camera.ICameraResource;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraResource;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for the ICameraResource instance.
 */
public final class CameraResourceFactory implements Factory<ICameraResource> {

    private final ResourceModule resources;
    private final Provider<CameraResource> provider;

    public CameraResourceFactory(final ResourceModule resources, final Provider<CameraResource> provider) {
        this.resources = resources;
        this.provider = provider;
    }

    @Override public ICameraResource get() {
        return provideInstance();
    }

    /**
     * No caching here: every call consults the provider again.
     */
    public ICameraResource provideInstance() {
        return provideFromModule(resources, provider.get());
    }

    public static CameraResourceFactory create(final ResourceModule resources, final Provider<CameraResource> provider) {
        return new CameraResourceFactory(resources, provider);
    }

    public static ICameraResource provideFromModule(final ResourceModule resources, final CameraResource resource) {
        return Preconditions.R(resources.provideCameraResource(resource));
    }
}
