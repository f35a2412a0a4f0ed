/*
 * Builds Context objects; get and createContext ask the provider for an IdExtractionContext on
 * every call, while the static newContext wraps one it is given.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class ContextFactory implements Factory {
  private final Provider<IdExtractionContext> extractor;

  @Override
  public Object get() {
    return createContext() ;
  }


  public ContextFactory(Provider<IdExtractionContext> extractor) {
    this.extractor = extractor;
  }

  /**
   * Each call builds a new Context; whether the wrapped context is shared depends on what the
   * provider returns.
   */
  public Context createContext() {
    
    return newContext(extractor.get());
  }

  public static ContextFactory of(Provider<IdExtractionContext> extractor) {
    return new ContextFactory(extractor);
  }

  public static Context newContext(IdExtractionContext extractor) {
    return new Context(extractor);
  }
}
