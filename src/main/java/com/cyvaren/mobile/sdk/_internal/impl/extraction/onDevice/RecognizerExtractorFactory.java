/*
 * Hands the provider's current Recognizer to ExtractionModule.provideRecognizerTaskRunner and
 * returns the module's TaskRunner after Preconditions.checkNotNull. The factory keeps only final
 * references and caches no result.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.recognition.Recognizer;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class RecognizerExtractorFactory implements Factory {
  private final ExtractionModule module;

  private final Provider<Recognizer> recognizerSourceProvider;

  public RecognizerExtractorFactory(ExtractionModule module,
      Provider<Recognizer> recognizerSourceProvider) {
    this.module = module;
    this.recognizerSourceProvider = recognizerSourceProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  /**
   * The provider is read first; if it throws, the module method is never called.
   */
  public TaskRunner provide() {
    return extract(module, recognizerSourceProvider.get());
  }

  public static RecognizerExtractorFactory create(ExtractionModule module,
      Provider<Recognizer> recognizerSourceProvider) {
    return new RecognizerExtractorFactory(module, recognizerSourceProvider);
  }

  /**
   * Static, so the module call can run without a factory instance.
   */
  public static TaskRunner extract(ExtractionModule instance,
      Recognizer recognizerSource) {
    return Preconditions.checkNotNull(instance.provideRecognizerTaskRunner(recognizerSource));
  }
}
