/*
 * Produces a TaskRunner from an ExtractionConfig through the module's provideProcessor. The config
 * provider is read on every request.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.config.ExtractionConfig;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class ProcessorFactory implements com.cyvaren.mobile.sdk.cd.b {
  private final ExtractionModule module;

  private final Provider<ExtractionConfig> configProvider;

  public ProcessorFactory(ExtractionModule module, Provider<ExtractionConfig> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public Object get() {
    return createProcessor();
  }

  public TaskRunner createProcessor() {
    // Takes the current ExtractionConfig from the provider on each call and passes it to the
    // module.
    return provideProcessor(module, configProvider.get());
  }

  public static ProcessorFactory create(ExtractionModule module,
      Provider<ExtractionConfig> configProvider) {
    return new ProcessorFactory(module, configProvider);
  }

  public static TaskRunner provideProcessor(ExtractionModule module,
      ExtractionConfig extractionConfig) {
    // The module result passes through R before it is returned as the TaskRunner.
    return com.cyvaren.mobile.sdk.cd.d.R(module.provideProcessor(extractionConfig));
  }
}
