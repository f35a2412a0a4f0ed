/*
 * Builds an IExtractionServer from an Android Context: the context comes from contextProvider, the
 * module's extractionServer method creates the server, and d.R receives the result.
 */
package com.cyvaren.mobile.sdk.di;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class ExtractionServerFactory implements b<IExtractionServer> {
  private final ComponentModule module;
  private final Provider<Context> contextProvider;

  public ExtractionServerFactory(ComponentModule module, Provider<Context> contextProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Typed through b<IExtractionServer>, so no cast or extra getter is needed. The context is
   * fetched anew on every call and nothing is kept.
   */
  @Override
  public IExtractionServer get() {  
    return provideExtractionServer(module, contextProvider.get());
  }

  public static ExtractionServerFactory create(ComponentModule module, Provider<Context> contextProvider) {  
    return new ExtractionServerFactory(module, contextProvider);
  }

  public static IExtractionServer provideExtractionServer(ComponentModule module, Context context) {
    return d.R(module.extractionServer(context));
  }
}
