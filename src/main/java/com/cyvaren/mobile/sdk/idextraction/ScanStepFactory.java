/*
 * Dependency-injection factory for ScanStep, which needs a ScanStep.Host and an
 * IdExtractionContext. provideScanStep, reached through get, fetches both from their providers on
 * each call and builds a new step. create only stores the providers, and newInstance builds a step
 * from the two objects directly.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class ScanStepFactory implements Factory {
	private final Provider<ScanStep.Host>           stepProvider;
	private final Provider<IdExtractionContext> extractorProvider;

	public ScanStepFactory(Provider<ScanStep.Host> stepProvider,
			Provider<IdExtractionContext> extractorProvider) {
		this.stepProvider = stepProvider;
		this.extractorProvider = extractorProvider;
	}

	@Override
	public Object get() {
		return provideScanStep();
	}

	public ScanStep provideScanStep() {
		return newInstance(stepProvider.get(), extractorProvider.get());
	}

	public static ScanStepFactory create(Provider<ScanStep.Host> stepProvider,
			Provider<IdExtractionContext> extractorProvider) {
		return new ScanStepFactory(stepProvider, extractorProvider);
	}

	public static ScanStep newInstance(ScanStep.Host host, IdExtractionContext extractor) {
		return new ScanStep(host, extractor);
	}
}
