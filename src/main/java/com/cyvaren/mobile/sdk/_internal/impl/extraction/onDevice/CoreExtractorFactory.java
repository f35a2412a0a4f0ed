package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.DataSource;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdDescriptor;
import com.cyvaren.mobile.sdk.config.ExtractorConfig;
import com.cyvaren.mobile.sdk.inject.Factory;

import javax.inject.Provider;

/**
 * Unlike the other factories here, this one takes no module. It constructs ExtractorCore directly
 * from three providers.
 */
public final class CoreExtractorFactory implements Factory
{

    @Override
    public Object get()
    {
        return createCore();
    }

    public CoreExtractorFactory(Provider<ExtractorConfig> configProvider, Provider<DataSource> captureSourceProvider, Provider<IdDescriptor> idProvider)
    {
        this.configProvider = configProvider;
        this.captureSourceProvider = captureSourceProvider;
        this.idProvider = idProvider;
    }

    public ExtractorCore createCore()
    {
        // The providers are asked in argument order: config first, then the capture source, then
        // the id.
        return provideCore(configProvider.get(), captureSourceProvider.get(), idProvider.get());
    }

    private final Provider<ExtractorConfig> configProvider;
    private final Provider<DataSource> captureSourceProvider;
    private final Provider<IdDescriptor> idProvider;

    public static CoreExtractorFactory create(Provider<ExtractorConfig> configProvider, Provider<DataSource> captureSourceProvider, Provider<IdDescriptor> idProvider)
    {
        return new CoreExtractorFactory(configProvider, captureSourceProvider, idProvider);
    }

    public static ExtractorCore provideCore(ExtractorConfig config, DataSource source, IdDescriptor id)
    {
        // This uses new, so the result is never null and each call yields a distinct
        // ExtractorCore. No null check is applied.
        return new ExtractorCore(config, source, id);
    }

}
