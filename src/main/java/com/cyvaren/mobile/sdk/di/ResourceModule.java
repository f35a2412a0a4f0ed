package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.camera.ICameraResource;
import com.cyvaren.mobile.sdk._internal.camera.IResource;
import com.cyvaren.mobile.sdk._internal.camera.IStreamResource;
import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;
import com.cyvaren.mobile.sdk._internal.impl.camera.AssetResource;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraResource;
import com.cyvaren.mobile.sdk._internal.impl.camera.FileResource;
import com.cyvaren.mobile.sdk._internal.impl.camera.StreamResource;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoResourceProvider;

import javax.inject.Named;

/**
 * A module providing bindings of the resource implementations to their interfaces.
 */
public class ResourceModule {

    /**
     * Provides an instance of IVideoResourceProvider.
     *
     * @param provider - VideoResourceProvider instance.
     * @return IVideoResourceProvider instance.
     */
    IVideoResourceProvider provideVideoResourceProvider(final VideoResourceProvider provider) {
        // The argument is returned unchanged; the method only retypes the concrete class as its
        // interface for injection.
        return provider;
    }

    /**
     * Provides a reference to the file resource.
     *
     * @param resource - instance of FileResource
     * @return IResource instance.
     */
    @Named("_file_")
    IResource provideFileResource(FileResource resource) {
        // The "_file_" qualifier is what separates this IResource binding from the "_asset_" one;
        // both share a return type, so injection points must use the matching name.
        return resource;
    }

    /**
     * Provides a reference to the camera resource.
     *
     * @param resource - instance of CameraResource.
     * @return ICameraResource instance.
     */
    ICameraResource provideCameraResource(CameraResource resource) {
        return resource;
    }

    /**
     * Provides a reference to the stream resource.
     *
     * @param resource - instance of StreamResource.
     * @return IStreamResource instance.
     */
    IStreamResource provideStreamResource(StreamResource resource) {
        return resource;
    }

    /**
     * Provides a reference to the asset resource.
     *
     * @param resource - instance of AssetResource.
     * @return IResource instance.
     */
    @Named("_asset_")
    IResource provideAssetResource(AssetResource resource) {
        // Paired with "_file_"; renaming either qualifier means updating every injection point
        // that uses it.
        return resource;
    }
}
