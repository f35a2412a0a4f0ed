/*
 * Creates a TaskRunner from two inputs, an IdDataSource and an IdDataTaskRunner. Both are fetched
 * from their providers and passed to ExtractionModule.provideIdDataTaskRunner, and the result is
 * returned after Preconditions.checkNotNull. Each provide() call repeats both lookups and the
 * module call.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdDataSource;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.runner.IdDataTaskRunner;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class IdDataExtractorFactory implements Factory {
  private final ExtractionModule module;

  private final Provider<IdDataSource> idSourceProvider;

  private final Provider<IdDataTaskRunner> inputSourceProvider;

  public IdDataExtractorFactory(ExtractionModule module,
      Provider<IdDataSource> idSourceProvider,
      Provider<IdDataTaskRunner> inputSourceProvider) {
    this.module = module;
    this.idSourceProvider = idSourceProvider;
    this.inputSourceProvider = inputSourceProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public TaskRunner provide() {
    // The IdDataSource provider is queried before the IdDataTaskRunner provider because arguments
    // are evaluated left to right; if the first throws, the second is never asked.
    return extract(module, idSourceProvider.get(), inputSourceProvider.get());
  }

  public static IdDataExtractorFactory create(ExtractionModule module,
      Provider<IdDataSource> idSourceProvider,
      Provider<IdDataTaskRunner> inputSourceProvider) {
    return new IdDataExtractorFactory(module, idSourceProvider, inputSourceProvider);
  }

  public static TaskRunner extract(ExtractionModule instance,
      IdDataSource idSource, IdDataTaskRunner inputSource) {
    return Preconditions.checkNotNull(instance.provideIdDataTaskRunner(idSource, inputSource));
  }
}
