/*
 * Produces a TaskRunner from a DocumentTaskRunner. provide() reads the provider, passes the value
 * to ExtractionModule.provideDocumentTaskRunner, and returns the module's result after
 * Preconditions.checkNotNull. The factory holds only its final module and provider references.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.runner.DocumentTaskRunner;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class DocumentExtractorFactory implements Factory {
  private final ExtractionModule module;

  private final Provider<DocumentTaskRunner> inputSourceProvider;

  /**
   * References are stored as given; a null module or provider only shows up when provide()
   * dereferences it.
   */
  public DocumentExtractorFactory(ExtractionModule module,
      Provider<DocumentTaskRunner> inputSourceProvider) {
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

  public static DocumentExtractorFactory create(ExtractionModule module,
      Provider<DocumentTaskRunner> inputSourceProvider) {
    return new DocumentExtractorFactory(module, inputSourceProvider);
  }

  /**
   * Static, so the module call can be made with an explicit module and input, bypassing the
   * provider.
   */
  public static TaskRunner extract(ExtractionModule instance,
      DocumentTaskRunner inputSource) {
    return Preconditions.checkNotNull(instance.provideDocumentTaskRunner(inputSource));
  }
}
