/*
 * Builds an Extractor around an IdExtractionContext. Each get or provideExtractor call asks the
 * provider again and constructs a new Extractor; create wraps a provider, and newInstance takes a
 * context directly.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class ExtractorFactory implements Factory {
	private final Provider<IdExtractionContext> extractorProvider;

	public ExtractorFactory(Provider<IdExtractionContext> extractorProvider) {
		this.extractorProvider = extractorProvider;
	}

	@Override
	public Object get() {
		return provideExtractor();
	}

	public Extractor provideExtractor() {
		return newInstance(extractorProvider.get());
	}

	public static ExtractorFactory create(Provider<IdExtractionContext> extractorProvider) {
		return new ExtractorFactory(extractorProvider);
	}

	public static Extractor newInstance(IdExtractionContext extractor) {
		return new Extractor(extractor);
	}
}
