/*
 * Supplies the IResource bound under the name _file_ by passing a FileResource through
 * ResourceModule. get() calls provideInstance(), which takes a FileResource from the provider and
 * hands it to the static provideFromModule(). ResourceModule.provideFileResource returns its
 * argument unchanged, so the result is the provider's object after Preconditions.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.camera.IResource;
import com.cyvaren.mobile.sdk._internal.impl.camera.FileResource;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for the IResource instance named _file_.
 */
public final class FileResourceFactory implements Factory<IResource> {

    private final ResourceModule resources;
    /**
     * Queried on every get(); this factory holds no resource itself.
     */
    private final Provider<FileResource> provider;

    public FileResourceFactory(final ResourceModule resources, final Provider<FileResource> provider) {
        this.resources = resources;
        this.provider = provider;
    }

    @Override public IResource get() {
        return provideInstance();
    }

    public IResource provideInstance() {
        return provideFromModule(resources, provider.get());
    }

    public static FileResourceFactory create(final ResourceModule resources, final Provider<FileResource> provider) {
        return new FileResourceFactory(resources, provider);
    }

    public static IResource provideFromModule(final ResourceModule resources, final FileResource resource) {
        return Preconditions.R(resources.provideFileResource(resource));
    }
}
