/*
 * Produces a TaskRunner by pairing an IdImageSource with an IdImageTaskRunner, both pulled from
 * providers on demand. The pair goes to ExtractionModule.provideIdImageTaskRunner, whose result
 * passes through Preconditions.checkNotNull. The factory holds only its three final references.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdImageSource;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.runner.IdImageTaskRunner;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class IdImageExtractorFactory implements Factory {
  private final ExtractionModule module;

  private final Provider<IdImageSource> idSourceProvider;

  private final Provider<IdImageTaskRunner> inputSourceProvider;

  /**
   * Providers are stored, not called, so building the factory creates neither input; they are
   * resolved on the first get() or provide().
   */
  public IdImageExtractorFactory(ExtractionModule module,
      Provider<IdImageSource> idSourceProvider,
      Provider<IdImageTaskRunner> inputSourceProvider) {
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

  public static IdImageExtractorFactory create(ExtractionModule module,
      Provider<IdImageSource> idSourceProvider,
      Provider<IdImageTaskRunner> inputSourceProvider) {
    return new IdImageExtractorFactory(module, idSourceProvider, inputSourceProvider);
  }

  /**
   * Static form for callers that already hold both inputs and a module.
   */
  public static TaskRunner extract(ExtractionModule instance,
      IdImageSource idSource, IdImageTaskRunner inputSource) {
    return Preconditions.checkNotNull(instance.provideIdImageTaskRunner(idSource, inputSource));
  }
}
