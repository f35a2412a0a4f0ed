/*
 * Builds the DataSource through the ExtractionModule's buildDataSource without resolving its own
 * providers. createDataSource wraps the CaptureSource provider and the ExtractionOptions provider
 * with LazyFactory.lazy and passes those Lazy handles on. The module's code is left to decide
 * when, or whether, each one is read. The result passes through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.DataSource;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.LazyFactory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.lazy.Lazy;
import com.cyvaren.mobile.sdk.options.ExtractionOptions;

import javax.inject.Provider;

public final class DataSourceFactory implements Factory
{

    @Override
    public Object get()
    {
        return createDataSource();
    }

    public DataSourceFactory(ExtractionModule module, Provider<CaptureSource> captureProvider, Provider<ExtractionOptions> options)
    {
        this.module = module;
        this.captureProvider = captureProvider;
        this.options = options;
    }

    public DataSource createDataSource()
    {
        // A fresh pair of Lazy wrappers is made on every call. This method never calls get() on
        // captureProvider or options.
        return provideDataSource(module, LazyFactory.lazy(captureProvider), LazyFactory.lazy(options));
    }

    private final ExtractionModule module;
    private final Provider<CaptureSource> captureProvider;
    private final Provider<ExtractionOptions> options;

    public static DataSourceFactory create(ExtractionModule module, Provider<CaptureSource> captureProvider, Provider<ExtractionOptions> options)
    {
        return new DataSourceFactory(module, captureProvider, options);
    }

    /**
     * Takes Lazy values rather than plain ones, so a caller of this static entry must wrap its own
     * values first.
     */
    public static DataSource provideDataSource(ExtractionModule instance, Lazy<CaptureSource> captureProvider, Lazy<ExtractionOptions> options)
    {
        return Preconditions.checkNotNull(instance.buildDataSource(captureProvider, options));
    }

}
