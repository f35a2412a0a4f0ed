/*
 * Builds an IdSource. createIdSource fetches an IdInput from the provider, and the
 * ExtractionModule's buildIdSource turns it into the source, returned through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdSource;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class IdSourceFactory implements Factory
{

    @Override
    public Object get()
    {
        return createIdSource();
    }

    public IdSourceFactory(ExtractionModule module, Provider<IdInput> inputProvider)
    {
        this.module = module;
        this.inputProvider = inputProvider;
    }

    public IdSource createIdSource()
    {
        return provideIdSource(module, inputProvider.get());
    }

    private final ExtractionModule module;
    private final Provider<IdInput> inputProvider;

    public static IdSourceFactory create(ExtractionModule module, Provider<IdInput> inputProvider)
    {
        return new IdSourceFactory(module, inputProvider);
    }

    /**
     * input is typed Object but cast to IdInput, so any other type fails here with
     * ClassCastException. A null input passes the cast and reaches buildIdSource as null.
     */
    public static IdSource provideIdSource(ExtractionModule instance, Object input)
    {
        return Preconditions.checkNotNull(instance.buildIdSource((IdInput) input));
    }

}
