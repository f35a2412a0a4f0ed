/*
 * Wraps an Android Context in a new ContextComponent on each request; unlike the other factories
 * here, it uses no ExtractionModule and no Preconditions.checkNotNull step.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import android.content.Context;

import com.cyvaren.mobile.sdk.inject.Factory;

import javax.inject.Provider;

public final class ContextAwareFactory implements Factory {
  private final Provider<Context> contextSourceProvider;

  public ContextAwareFactory(Provider<Context> contextSourceProvider) {
    this.contextSourceProvider = contextSourceProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public ContextComponent provide() {
    return wrap(contextSourceProvider.get());
  }

  public static ContextAwareFactory create(Provider<Context> contextSourceProvider) {
    return new ContextAwareFactory(contextSourceProvider);
  }

  /**
   * Creates a new ContextComponent per call, so two provide() calls give two distinct objects even
   * if the provider returns the same Context.
   */
  public static ContextComponent wrap(Context context) {
    return new ContextComponent(context);
  }
}
