/*
 * Builds NameSplitter objects; get and createSplitter ask the provider for an IdExtractionContext
 * at call time, while the static newSplitter wraps a context it is given directly.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class NameSplitterFactory implements Factory {
  private final Provider<IdExtractionContext> extractor;

  @Override
  public Object get() {
    return createSplitter() ;
  }


  public NameSplitterFactory(Provider<IdExtractionContext> extractor) {
    this.extractor = extractor;
  }

  /**
   * Each call builds a new NameSplitter; whether the context is shared depends on the provider.
   */
  public NameSplitter createSplitter() {
    
    return newSplitter(extractor.get());
  }

  public static NameSplitterFactory of(Provider<IdExtractionContext> extractor) {
    return new NameSplitterFactory(extractor);
  }

  public static NameSplitter newSplitter(IdExtractionContext extractor) {
    return new NameSplitter(extractor);
  }
}
