/*
 * Binds the IdValidator that ExtractionModule.provideIdValidator builds from an IdValidatorConfig.
 * get() forwards to getIdValidator(), which fetches the config and calls the static
 * provideIdValidator(), routing the module's result through Checks.notNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdValidator;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;

import javax.inject.Provider;

public final class ExtractionModule_ProvideIdValidatorFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<IdValidatorConfig> idValidatorConfigProvider;

  public ExtractionModule_ProvideIdValidatorFactory(ExtractionModule module, Provider<IdValidatorConfig> idValidatorConfigProvider) {
    this.module = module;
    this.idValidatorConfigProvider = idValidatorConfigProvider;
  }

  @Override
  public Object get() {
    return getIdValidator();
  }

  public IdValidator getIdValidator() {
    // Makes one config lookup and one module call per invocation. The factory stores neither.
    return provideIdValidator(module, idValidatorConfigProvider.get());
  }

  public static ExtractionModule_ProvideIdValidatorFactory create(ExtractionModule module, Provider<IdValidatorConfig> idValidatorConfigProvider) {
    return new ExtractionModule_ProvideIdValidatorFactory(module, idValidatorConfigProvider);
  }

  /**
   * Lets the module method run with a config already in hand, outside any Provider.
   */
  public static IdValidator provideIdValidator(ExtractionModule module, IdValidatorConfig idValidatorConfig) {
    return Checks.notNull(module.provideIdValidator(idValidatorConfig));
  }
}
