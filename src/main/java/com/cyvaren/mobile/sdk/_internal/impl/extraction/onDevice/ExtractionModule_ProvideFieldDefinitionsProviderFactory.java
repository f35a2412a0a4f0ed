/*
 * Binds the FieldDefinitionsProvider that ExtractionModule.provideFieldDefinitionsProvider builds
 * from a FieldsFileLocator. On each getFieldDefinitionsProvider() call the locator is fetched from
 * its Provider and passed with the module to the static provideFieldDefinitionsProvider(), and the
 * module's result is routed through Checks.notNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extract.FieldsFileLocator;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;
import com.cyvaren.mobile.sdk.registry.FieldDefinitionsProvider;

import javax.inject.Provider;

public final class ExtractionModule_ProvideFieldDefinitionsProviderFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<FieldsFileLocator> fieldsFileLocatorProvider;

  public ExtractionModule_ProvideFieldDefinitionsProviderFactory(ExtractionModule module, Provider<FieldsFileLocator> fieldsFileLocatorProvider) {
    this.module = module;
    this.fieldsFileLocatorProvider = fieldsFileLocatorProvider;
  }

  @Override
  public Object get() {
    // Returns Object to satisfy BindingFactory. Callers that want the typed value can call
    // getFieldDefinitionsProvider() directly.
    return getFieldDefinitionsProvider();
  }

  public FieldDefinitionsProvider getFieldDefinitionsProvider() {
    return provideFieldDefinitionsProvider(module, fieldsFileLocatorProvider.get());
  }

  public static ExtractionModule_ProvideFieldDefinitionsProviderFactory create(ExtractionModule module, Provider<FieldsFileLocator> fieldsFileLocatorProvider) {
    return new ExtractionModule_ProvideFieldDefinitionsProviderFactory(module, fieldsFileLocatorProvider);
  }

  /**
   * Does no lookup of its own: the caller supplies the locator, so code outside the graph can
   * reuse the module method.
   */
  public static FieldDefinitionsProvider provideFieldDefinitionsProvider(ExtractionModule module, FieldsFileLocator fieldsFileLocator) {
    return Checks.notNull(module.provideFieldDefinitionsProvider(fieldsFileLocator));
  }
}
