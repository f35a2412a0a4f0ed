/*
 * Produces a ContextComponent by giving the module the Context taken from a provider. The provider
 * is read again on every request.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import android.content.Context;

import javax.inject.Provider;

public final class ContextComponentFactory implements com.cyvaren.mobile.sdk.cd.b {
  private final ExtractionModule module;

  private final Provider<Context> contextProvider;

  public ContextComponentFactory(ExtractionModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return createComponent();
  }

  public ContextComponent createComponent() {
    // Calls contextProvider.get each time, so each component is built from the Context the
    // provider supplies at that moment.
    return provideComponent(module, contextProvider.get());
  }

  public static ContextComponentFactory create(ExtractionModule module,
      Provider<Context> contextProvider) {
    return new ContextComponentFactory(module, contextProvider);
  }

  public static ContextComponent provideComponent(ExtractionModule module, Context context) {
    return com.cyvaren.mobile.sdk.cd.d.R(module.provideContextComponent(context));
  }
}
