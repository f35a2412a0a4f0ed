/*
 * Makes a TaskRunner from an IdDataSource and an IdOptionsTaskRunner via
 * ExtractionModule.provideIdOptionsTaskRunner, checking the module's result with
 * Preconditions.checkNotNull. It takes the same IdDataSource input type as IdDataExtractorFactory
 * but pairs it with an options runner and a different module method.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdDataSource;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.runner.IdOptionsTaskRunner;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class IdOptionsExtractorFactory implements Factory {
  private final ExtractionModule module;

  /**
   * Queried first in provide(), before the options provider, on every call.
   */
  private final Provider<IdDataSource> idSourceProvider;

  private final Provider<IdOptionsTaskRunner> optionsSourceProvider;

  public IdOptionsExtractorFactory(ExtractionModule module,
      Provider<IdDataSource> idSourceProvider,
      Provider<IdOptionsTaskRunner> optionsSourceProvider) {
    this.module = module;
    this.idSourceProvider = idSourceProvider;
    this.optionsSourceProvider = optionsSourceProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public TaskRunner provide() {
    return extract(module, idSourceProvider.get(), optionsSourceProvider.get());
  }

  public static IdOptionsExtractorFactory create(ExtractionModule module,
      Provider<IdDataSource> idSourceProvider,
      Provider<IdOptionsTaskRunner> optionsSourceProvider) {
    return new IdOptionsExtractorFactory(module, idSourceProvider, optionsSourceProvider);
  }

  /**
   * Arguments reach the module in the order received: the IdDataSource first, then the
   * IdOptionsTaskRunner.
   */
  public static TaskRunner extract(ExtractionModule instance,
      IdDataSource idSource,
      IdOptionsTaskRunner optionsSource) {
    return Preconditions.checkNotNull(instance.provideIdOptionsTaskRunner(idSource, optionsSource));
  }
}
