/*
 * Produces a TaskRunner from a single SingleInputTaskRunner obtained from its provider, passed to
 * ExtractionModule.provideSingleInputTaskRunner and then through Preconditions.checkNotNull. Each
 * provide() call asks the provider and the module again.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.runner.SingleInputTaskRunner;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class SingleInputExtractorFactory implements Factory {
  private final ExtractionModule module;

  /**
   * Supplies the SingleInputTaskRunner handed to the module; it is read once per provide().
   */
  private final Provider<SingleInputTaskRunner> inputSourceProvider;

  public SingleInputExtractorFactory(ExtractionModule module,
      Provider<SingleInputTaskRunner> inputSourceProvider) {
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

  public static SingleInputExtractorFactory create(ExtractionModule module,
      Provider<SingleInputTaskRunner> inputSourceProvider) {
    return new SingleInputExtractorFactory(module, inputSourceProvider);
  }

  /**
   * Static path taking the module and input directly, with no providers involved.
   */
  public static TaskRunner extract(ExtractionModule instance,
      SingleInputTaskRunner inputSource) {
    return Preconditions.checkNotNull(instance.provideSingleInputTaskRunner(inputSource));
  }
}
