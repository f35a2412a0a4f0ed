/*
 * Builds an MrzQuickExtractor from an IdExtractionContext and an MrzExtractor, both taken from
 * providers held since construction. get() delegates to getExtractor, which resolves both
 * providers and passes the results to the static provideExtractor, so each call constructs a new
 * MrzQuickExtractor; newInstance and provideExtractor serve callers that already hold the
 * providers or the resolved dependencies.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import com.cyvaren.android.abc.quickextractor.MrzExtractor;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;
import com.cyvaren.mobile.sdk.inject.Factory;

import javax.inject.Provider;

public final class MrzExtractorFactory implements Factory {
  private final Provider<IdExtractionContext> idExtractorProvider;

  private final Provider<MrzExtractor> mrzExtractorProvider;

  public MrzExtractorFactory(Provider<IdExtractionContext> idExtractorProvider,
                             Provider<MrzExtractor> mrzExtractorProvider) {
    this.idExtractorProvider = idExtractorProvider;
    this.mrzExtractorProvider = mrzExtractorProvider;
  }

  @Override
  public Object get() {
    return getExtractor();
  }

  public MrzQuickExtractor getExtractor() {
    // The providers are read here rather than in the constructor, so dependencies are fetched only
    // when an extractor is requested, once per request.
    return provideExtractor(idExtractorProvider.get(), mrzExtractorProvider.get());
  }

  public static MrzExtractorFactory newInstance(
      Provider<IdExtractionContext> idExtractorProvider,
      Provider<MrzExtractor> mrzExtractorProvider) {
    return new MrzExtractorFactory(idExtractorProvider, mrzExtractorProvider);
  }

  public static MrzQuickExtractor provideExtractor(IdExtractionContext idExtractor,
                                                   MrzExtractor mrzExtractor) {
    return new MrzQuickExtractor(idExtractor, mrzExtractor);
  }
}
