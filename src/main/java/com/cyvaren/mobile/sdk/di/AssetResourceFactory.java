/*
 * Supplies the IResource bound under the name _asset_ by routing an AssetResource through
 * ResourceModule. get() calls provideInstance(), which takes an AssetResource from the provider
 * and passes it to the static provideFromModule(). ResourceModule.provideAssetResource returns its
 * argument unchanged, so the result is the provider's own object after Preconditions.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.camera.IResource;
import com.cyvaren.mobile.sdk._internal.impl.camera.AssetResource;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for the IResource instance named _asset_.
 */
public final class AssetResourceFactory implements Factory<IResource> {

    private final ResourceModule resources;
    /**
     * Queried on every get(), since this factory keeps no instance of its own.
     */
    private final Provider<AssetResource> provider;

    public AssetResourceFactory(final ResourceModule resources, final Provider<AssetResource> provider) {
        this.resources = resources;
        this.provider = provider;
    }

    @Override public IResource get() {
        return provideInstance();
    }

    public IResource provideInstance() {
        return provideFromModule(resources, provider.get());
    }

    public static AssetResourceFactory create(final ResourceModule resources, final Provider<AssetResource> provider) {
        return new AssetResourceFactory(resources, provider);
    }

    public static IResource provideFromModule(final ResourceModule resources, final AssetResource resource) {
        return Preconditions.R(resources.provideAssetResource(resource));
    }
}
