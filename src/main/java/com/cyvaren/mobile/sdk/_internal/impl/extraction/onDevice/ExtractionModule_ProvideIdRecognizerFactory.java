/*
 * Binds the IdRecognizer that ExtractionModule.provideIdRecognizer builds from an
 * IdRecognizerConfig. getIdRecognizer() fetches the config and calls the static
 * provideIdRecognizer(), which hands it to the module and routes the result through
 * Checks.notNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdRecognizer;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;

import javax.inject.Provider;

public final class ExtractionModule_ProvideIdRecognizerFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<IdRecognizerConfig> idRecognizerConfigProvider;

  public ExtractionModule_ProvideIdRecognizerFactory(ExtractionModule module, Provider<IdRecognizerConfig> idRecognizerConfigProvider) {
    this.module = module;
    this.idRecognizerConfigProvider = idRecognizerConfigProvider;
  }

  @Override
  public Object get() {
    return getIdRecognizer();
  }

  public IdRecognizer getIdRecognizer() {
    return provideIdRecognizer(module, idRecognizerConfigProvider.get());
  }

  public static ExtractionModule_ProvideIdRecognizerFactory create(ExtractionModule module, Provider<IdRecognizerConfig> idRecognizerConfigProvider) {
    return new ExtractionModule_ProvideIdRecognizerFactory(module, idRecognizerConfigProvider);
  }

  /**
   * Takes Object and casts it to IdRecognizerConfig, so the compiler accepts any argument. A value
   * of another type throws ClassCastException here, while null passes the cast unchanged.
   */
  public static IdRecognizer provideIdRecognizer(ExtractionModule module, Object idRecognizerConfig) {
    return Checks.notNull(module.provideIdRecognizer((IdRecognizerConfig) idRecognizerConfig));
  }
}
