/*
 * Supplies an MrzExtractor by calling the ExtractionModule's buildMrzExtractor, with the result
 * going through Preconditions.checkNotNull. No provider or other input is involved.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.android.abc.quickextractor.MrzExtractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

public final class MrzExtractorFactory implements Factory
{

    @Override
    public Object get()
    {
        return createMrzExtractor();
    }

    /**
     * Only the module is kept, so each result depends on that module alone.
     */
    public MrzExtractorFactory(ExtractionModule module)
    {
        this.module = module;
    }

    public MrzExtractor createMrzExtractor()
    {
        return provideMrzExtractor(module);
    }

    private final ExtractionModule module;

    public static MrzExtractorFactory create(ExtractionModule module)
    {
        return new MrzExtractorFactory(module);
    }

    public static MrzExtractor provideMrzExtractor(ExtractionModule instance)
    {
        return Preconditions.checkNotNull(instance.buildMrzExtractor());
    }

}
