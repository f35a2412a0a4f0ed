/*
 * Dependency-injection factory for Frame. Each get or provideFrame call fetches an
 * IdExtractionContext from the provider and wraps it in a new Frame; newInstance does the same
 * with a context already in hand.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class FrameFactory implements Factory {
	private final Provider<IdExtractionContext> extractorProvider;

	public FrameFactory(Provider<IdExtractionContext> extractorProvider) {
		this.extractorProvider = extractorProvider;
	}

	@Override
	public Object get() {
		return provideFrame();
	}

	public Frame provideFrame() {
		return newInstance(extractorProvider.get());
	}

	public static FrameFactory create(Provider<IdExtractionContext> extractorProvider) {
		return new FrameFactory(extractorProvider);
	}

	public static Frame newInstance(IdExtractionContext extractor) {
		return new Frame(extractor);
	}
}
