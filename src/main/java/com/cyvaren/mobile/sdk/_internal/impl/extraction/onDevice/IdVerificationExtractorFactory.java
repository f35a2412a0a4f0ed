/*
 * Supplies a TaskRunner built by ExtractionModule.provideIdVerificationTaskRunner from an IdReader
 * and an IdVerificationTaskRunner, each fetched from its provider when provide() runs. The
 * module's result passes through Preconditions.checkNotNull. Nothing is cached, so repeated calls
 * repeat every step.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdReader;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.runner.IdVerificationTaskRunner;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class IdVerificationExtractorFactory implements Factory {
  private final ExtractionModule module;

  /**
   * Same IdReader input type that IdReaderExtractorFactory uses; here it feeds the verification
   * module method instead.
   */
  private final Provider<IdReader> idSourceProvider;

  private final Provider<IdVerificationTaskRunner> inputSourceProvider;

  public IdVerificationExtractorFactory(ExtractionModule module,
      Provider<IdReader> idSourceProvider,
      Provider<IdVerificationTaskRunner> inputSourceProvider) {
    this.module = module;
    this.idSourceProvider = idSourceProvider;
    this.inputSourceProvider = inputSourceProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public TaskRunner provide() {
    // Left-to-right argument evaluation fixes the order: the IdReader first, then the verification
    // runner.
    return extract(module, idSourceProvider.get(), inputSourceProvider.get());
  }

  public static IdVerificationExtractorFactory create(ExtractionModule module,
      Provider<IdReader> idSourceProvider,
      Provider<IdVerificationTaskRunner> inputSourceProvider) {
    return new IdVerificationExtractorFactory(module, idSourceProvider, inputSourceProvider);
  }

  public static TaskRunner extract(ExtractionModule instance,
      IdReader idSource, IdVerificationTaskRunner inputSource) {
    return Preconditions.checkNotNull(instance.provideIdVerificationTaskRunner(idSource, inputSource));
  }
}
