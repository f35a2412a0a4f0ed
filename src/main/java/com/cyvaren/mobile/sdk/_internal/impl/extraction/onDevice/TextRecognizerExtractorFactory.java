/*
 * Builds a TaskRunner from a TextRecognizer: it fetches the recognizer from the provider and
 * passes it to ExtractionModule.provideTextRecognizerTaskRunner, whose result goes through
 * Preconditions.checkNotNull before being returned. No value is kept between calls.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.recognition.TextRecognizer;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class TextRecognizerExtractorFactory implements Factory {
  private final ExtractionModule module;

  /**
   * Read on each provide(), so every get() queries this provider again.
   */
  private final Provider<TextRecognizer> textRecognizerProvider;

  public TextRecognizerExtractorFactory(ExtractionModule module,
      Provider<TextRecognizer> textRecognizerProvider) {
    this.module = module;
    this.textRecognizerProvider = textRecognizerProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public TaskRunner provide() {
    return extract(module, textRecognizerProvider.get());
  }

  /**
   * Static counterpart of the constructor; both arguments are passed through unchanged.
   */
  public static TextRecognizerExtractorFactory create(ExtractionModule module,
      Provider<TextRecognizer> textRecognizerProvider) {
    return new TextRecognizerExtractorFactory(module, textRecognizerProvider);
  }

  public static TaskRunner extract(ExtractionModule instance,
      TextRecognizer textRecognizer) {
    return Preconditions.checkNotNull(instance.provideTextRecognizerTaskRunner(textRecognizer));
  }
}
