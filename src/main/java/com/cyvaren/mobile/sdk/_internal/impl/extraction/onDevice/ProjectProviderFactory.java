/*
 * Creates the IProjectProvider. createProjectProvider gets a ContextComponent from configProvider
 * and passes it to the ExtractionModule's buildProjectProvider, returning the result through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extract.id.IProjectProvider;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class ProjectProviderFactory implements Factory
{

    @Override
    public Object get()
    {
        return createProjectProvider();
    }

    /**
     * configProvider supplies ContextComponent values, the only input besides the module.
     */
    public ProjectProviderFactory(ExtractionModule module, Provider<ContextComponent> configProvider)
    {
        this.module = module;
        this.configProvider = configProvider;
    }

    public IProjectProvider createProjectProvider()
    {
        // The ContextComponent is requested anew on every call, not captured at construction.
        return provideProjectProvider(module, configProvider.get());
    }

    private final ExtractionModule module;
    private final Provider<ContextComponent> configProvider;

    public static ProjectProviderFactory create(ExtractionModule module, Provider<ContextComponent> configProvider)
    {
        return new ProjectProviderFactory(module, configProvider);
    }

    public static IProjectProvider provideProjectProvider(ExtractionModule instance, ContextComponent config)
    {
        return Preconditions.checkNotNull(instance.buildProjectProvider(config));
    }

}
