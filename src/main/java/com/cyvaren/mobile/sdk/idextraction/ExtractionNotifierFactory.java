/*
 * Builds ExtractionNotifier objects; get and createNotifier fetch the Registry from the provider
 * at call time, so each notifier uses whatever registry is returned then, and newNotifier wraps a
 * given registry.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.config.Registry;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class ExtractionNotifierFactory implements Factory {
  private final Provider<Registry> config;

  @Override
  public Object get() {
    return createNotifier() ;
  }


  public ExtractionNotifierFactory(Provider<Registry> config) {
    this.config = config;
  }

  public ExtractionNotifier createNotifier() {
    
    return newNotifier(config.get());
  }

  public static ExtractionNotifierFactory of(Provider<Registry> config) {
    return new ExtractionNotifierFactory(config);
  }

  public static ExtractionNotifier newNotifier(Registry config) {
    return new ExtractionNotifier(config);
  }
}
