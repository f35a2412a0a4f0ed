/*
 * Builds NameFieldCorrector objects. get and createCorrector fetch the callback and the
 * NameSimilarity from their providers on each call, callback first, and pass them to the
 * constructor. of wraps the two providers, and newCorrector builds a corrector from given
 * instances.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.NameSimilarity;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class NameFieldCorrectorFactory implements Factory {
  private final Provider<NameFieldCorrector.CorrectorCallback> callback;

  /**
   * Provides the NameSimilarity passed as the corrector's second argument.
   */
  private final Provider<NameSimilarity> processor;

  @Override
  public Object get() {
    return createCorrector() ;
  }


  public NameFieldCorrectorFactory(Provider<NameFieldCorrector.CorrectorCallback> callback,
      Provider<NameSimilarity> processor) {
    this.callback = callback;
    this.processor = processor;
  }

  public NameFieldCorrector createCorrector() {
    
    return newCorrector(callback.get(), processor.get());
  }

  public static NameFieldCorrectorFactory of(Provider<NameFieldCorrector.CorrectorCallback> callback,
      Provider<NameSimilarity> processor) {
    return new NameFieldCorrectorFactory(callback, processor);
  }

  public static NameFieldCorrector newCorrector(NameFieldCorrector.CorrectorCallback callback,
      NameSimilarity processor) {
    return new NameFieldCorrector(callback, processor);
  }
}
