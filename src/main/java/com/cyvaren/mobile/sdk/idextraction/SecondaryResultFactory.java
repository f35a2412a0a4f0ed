/*
 * Dependency-injection factory for SecondaryResult. Each get or provideSecondaryResult call asks
 * the provider for an IdExtractionContext and builds a new SecondaryResult; newInstance builds one
 * from a context already in hand.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class SecondaryResultFactory implements Factory {
	private final Provider<IdExtractionContext> extractorProvider;

	public SecondaryResultFactory(Provider<IdExtractionContext> extractorProvider) {
		this.extractorProvider = extractorProvider;
	}

	@Override
	public Object get() {
		return provideSecondaryResult();
	}

	public SecondaryResult provideSecondaryResult() {
		return newInstance(extractorProvider.get());
	}

	public static SecondaryResultFactory create(Provider<IdExtractionContext> extractorProvider) {
		return new SecondaryResultFactory(extractorProvider);
	}

	public static SecondaryResult newInstance(IdExtractionContext extractor) {
		return new SecondaryResult(extractor);
	}
}
