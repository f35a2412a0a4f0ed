/*
 * Builds a TaskRunner by passing an IdExtractionEngine and a ProcessorConfig to the module's
 * provideConfigProcessor. The providers are read on each request, so every call builds the
 * processor from current values and does not reuse an earlier one.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionEngine;
import com.cyvaren.mobile.sdk.processing.ProcessorConfig;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class ConfigProcessorFactory implements com.cyvaren.mobile.sdk.cd.b {
  private final ExtractionModule module;

  private final Provider<IdExtractionEngine> extractorProvider;

  private final Provider<ProcessorConfig> configProvider;

  public ConfigProcessorFactory(ExtractionModule module,
      Provider<IdExtractionEngine> extractorProvider, Provider<ProcessorConfig> configProvider) {
    this.module = module;
    this.extractorProvider = extractorProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Object get() {
    return createProcessor();
  }

  /**
   * The typed form of get. Callers that need a TaskRunner can use this method and avoid casting
   * the Object that get returns.
   */
  public TaskRunner createProcessor() {
    return provideProcessor(module, extractorProvider.get(), configProvider.get());
  }

  public static ConfigProcessorFactory create(ExtractionModule module,
      Provider<IdExtractionEngine> extractorProvider, Provider<ProcessorConfig> configProvider) {
    return new ConfigProcessorFactory(module, extractorProvider, configProvider);
  }

  /**
   * The static form needs no factory instance. The module result passes through R before it is
   * returned as the TaskRunner.
   */
  public static TaskRunner provideProcessor(ExtractionModule module,
      IdExtractionEngine extractor, ProcessorConfig config) {
    return com.cyvaren.mobile.sdk.cd.d.R(module.provideConfigProcessor(extractor, config));
  }
}
