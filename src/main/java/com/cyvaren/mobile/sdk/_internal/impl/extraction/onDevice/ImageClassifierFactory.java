/*
 * Supplies an ImageClassifier straight from the module. It takes no providers, so every request
 * comes down to one call to provideImageClassifier.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.android.abc.image_classification.ImageClassifier;

public final class ImageClassifierFactory implements com.cyvaren.mobile.sdk.cd.b {
  private final ExtractionModule module;

  public ImageClassifierFactory(ExtractionModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return createImageClassifier();
  }

  public ImageClassifier createImageClassifier() {
    // Asks the module again on each call; whether the classifier is shared is up to the module.
    return provideImageClassifier(module);
  }

  public static ImageClassifierFactory create(ExtractionModule module) {
    return new ImageClassifierFactory(module);
  }

  public static ImageClassifier provideImageClassifier(ExtractionModule module) {
    return com.cyvaren.mobile.sdk.cd.d.R(module.provideImageClassifier());
  }
}
