/*
 * Assembles an ExtractorCore from a class registry, a document factory and a document handler,
 * each taken from its own provider. It needs no ExtractionModule and applies no Preconditions
 * check. provideCore calls the ExtractorCore constructor directly, so every createCore call yields
 * a new ExtractorCore built from the providers' current values.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentFactory;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentHandler;
import com.cyvaren.mobile.sdk.registry.IdClassRegistry;
import com.cyvaren.mobile.sdk.inject.Factory;

import javax.inject.Provider;

public final class CoreExtractorFactory implements Factory
{

    @Override
    public Object get()
    {
        return createCore();
    }

    /**
     * Stores the three providers; nothing is resolved until createCore.
     */
    public CoreExtractorFactory(Provider<IdClassRegistry> registryProvider, Provider<IdDocumentFactory> documentFactoryProvider, Provider<IdDocumentHandler> documentHandlerProvider)
    {
        this.registryProvider = registryProvider;
        this.documentFactoryProvider = documentFactoryProvider;
        this.documentHandlerProvider = documentHandlerProvider;
    }

    public ExtractorCore createCore()
    {
        // The providers are asked in argument order: class registry first, then the document
        // factory, then the document handler.
        return provideCore(registryProvider.get(), documentFactoryProvider.get(), documentHandlerProvider.get());
    }

    private final Provider<IdClassRegistry> registryProvider;
    private final Provider<IdDocumentFactory> documentFactoryProvider;
    private final Provider<IdDocumentHandler> documentHandlerProvider;

    public static CoreExtractorFactory create(Provider<IdClassRegistry> registryProvider, Provider<IdDocumentFactory> documentFactoryProvider, Provider<IdDocumentHandler> documentHandlerProvider)
    {
        return new CoreExtractorFactory(registryProvider, documentFactoryProvider, documentHandlerProvider);
    }

    /**
     * A constructor call cannot yield null, so the result needs no null check here.
     */
    public static ExtractorCore provideCore(IdClassRegistry classRegistry, IdDocumentFactory documentFactory, IdDocumentHandler documentHandler)
    {
        return new ExtractorCore(classRegistry, documentFactory, documentHandler);
    }

}
