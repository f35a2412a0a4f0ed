/*
 * Yields a TaskRunner from an IdReader and an IdReaderTaskRunner. Both are fetched from providers
 * when provide() runs and passed to ExtractionModule.provideIdReaderTaskRunner, and the result is
 * returned after Preconditions.checkNotNull. IdVerificationExtractorFactory uses the same IdReader
 * input type with a different runner and module method.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdReader;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.runner.IdReaderTaskRunner;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class IdReaderExtractorFactory implements Factory {
  private final ExtractionModule module;

  /**
   * Holds the IdReader provider; it is called once per provide(), before the task runner provider.
   */
  private final Provider<IdReader> idSourceProvider;

  private final Provider<IdReaderTaskRunner> inputSourceProvider;

  public IdReaderExtractorFactory(ExtractionModule module,
      Provider<IdReader> idSourceProvider,
      Provider<IdReaderTaskRunner> inputSourceProvider) {
    this.module = module;
    this.idSourceProvider = idSourceProvider;
    this.inputSourceProvider = inputSourceProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public TaskRunner provide() {
    return extract(module, idSourceProvider.get(), inputSourceProvider.get());
  }

  /**
   * Equivalent to the constructor; both providers are passed through unchanged.
   */
  public static IdReaderExtractorFactory create(ExtractionModule module,
      Provider<IdReader> idSourceProvider,
      Provider<IdReaderTaskRunner> inputSourceProvider) {
    return new IdReaderExtractorFactory(module, idSourceProvider, inputSourceProvider);
  }

  public static TaskRunner extract(ExtractionModule instance,
      IdReader idSource, IdReaderTaskRunner inputSource) {
    return Preconditions.checkNotNull(instance.provideIdReaderTaskRunner(idSource, inputSource));
  }
}
