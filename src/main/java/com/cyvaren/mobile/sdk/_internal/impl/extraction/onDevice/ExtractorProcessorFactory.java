/*
 * Builds a TaskRunner from an IdExtractionEngine and ProcessorSettings through the module's
 * provideExtractorProcessor. It has the same shape as the config-based factory but takes
 * ProcessorSettings instead of ProcessorConfig. The providers are read on every request.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionEngine;
import com.cyvaren.mobile.sdk.processing.ProcessorSettings;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class ExtractorProcessorFactory implements com.cyvaren.mobile.sdk.cd.b {
  private final ExtractionModule module;

  private final Provider<IdExtractionEngine> extractorProvider;

  private final Provider<ProcessorSettings> settingsProvider;

  public ExtractorProcessorFactory(ExtractionModule module,
      Provider<IdExtractionEngine> extractorProvider,
      Provider<ProcessorSettings> settingsProvider) {
    this.module = module;
    this.extractorProvider = extractorProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object get() {
    return createProcessor();
  }

  public TaskRunner createProcessor() {
    // Resolves the extractor first and then the settings, and hands both to the static method, so
    // a new processor is built on each call.
    return provideProcessor(module, extractorProvider.get(), settingsProvider.get());
  }

  public static ExtractorProcessorFactory create(ExtractionModule module,
      Provider<IdExtractionEngine> extractorProvider,
      Provider<ProcessorSettings> settingsProvider) {
    return new ExtractorProcessorFactory(module, extractorProvider, settingsProvider);
  }

  /**
   * Usable without a factory instance. The value returned by provideExtractorProcessor passes
   * through R before it is returned as the TaskRunner.
   */
  public static TaskRunner provideProcessor(ExtractionModule module,
      IdExtractionEngine extractor, ProcessorSettings settings) {
    return com.cyvaren.mobile.sdk.cd.d.R(module.provideExtractorProcessor(extractor, settings));
  }
}
