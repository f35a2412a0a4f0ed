/*
 * Dependency-injection factory for FieldExtractionTask. provideExtractor fetches both an
 * IdDataExtractor and an ExtractionHost from their providers on each call and builds a new task
 * from them, so every get returns a distinct instance. create only stores the two providers;
 * newInstance builds a task from objects supplied directly.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdDataExtractor;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class FieldExtractionTaskFactory implements Factory {
	private final Provider<IdDataExtractor> extractorProvider;

	private final Provider<FieldExtractionTask.ExtractionHost> hostProvider;

	public FieldExtractionTaskFactory(Provider<IdDataExtractor> extractorProvider,
		Provider<FieldExtractionTask.ExtractionHost> hostProvider) {
		this.extractorProvider = extractorProvider;
		this.hostProvider = hostProvider;
	}

	@Override
	public Object get() {
		return provideExtractor();
	}

	public FieldExtractionTask provideExtractor() {
		return newInstance(extractorProvider.get(), hostProvider.get());
	}

	public static FieldExtractionTaskFactory create(Provider<IdDataExtractor> extractorProvider,
		Provider<FieldExtractionTask.ExtractionHost> hostProvider) {
		return new FieldExtractionTaskFactory(extractorProvider, hostProvider);
	}

	public static FieldExtractionTask newInstance(IdDataExtractor extractor,
		FieldExtractionTask.ExtractionHost host) {
		return new FieldExtractionTask(extractor, host);
	}
}
