/*
 * Yields a TaskRunner that ExtractionModule.provideCompatTaskRunner builds from a CompatTaskRunner
 * taken from the provider, with the module's result sent through Preconditions.checkNotNull. Each
 * provide() call takes a new value from the provider and asks the module again.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.runner.CompatTaskRunner;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class CompatExtractorFactory implements Factory {
  private final ExtractionModule module;

  /**
   * Supplies the CompatTaskRunner input; get() is called on it inside provide(), never in the
   * constructor.
   */
  private final Provider<CompatTaskRunner> inputSourceProvider;

  public CompatExtractorFactory(ExtractionModule module,
      Provider<CompatTaskRunner> inputSourceProvider) {
    this.module = module;
    this.inputSourceProvider = inputSourceProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public TaskRunner provide() {
    return extract(module, inputSourceProvider.get());
  }

  public static CompatExtractorFactory create(ExtractionModule module,
      Provider<CompatTaskRunner> inputSourceProvider) {
    return new CompatExtractorFactory(module, inputSourceProvider);
  }

  public static TaskRunner extract(ExtractionModule instance,
      CompatTaskRunner inputSource) {
    return Preconditions.checkNotNull(instance.provideCompatTaskRunner(inputSource));
  }
}
