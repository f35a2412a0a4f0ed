/*
 * Binds the IdFieldMerger by giving ExtractionModule.provideIdFieldMerger a FieldMergerModule and
 * an IdFieldMerger. getIdFieldMerger() fetches both from their Providers, FieldMergerModule first.
 * The static provideIdFieldMerger() then calls the module and passes the result through
 * Checks.notNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdFieldMerger;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;
import com.cyvaren.mobile.sdk.modules.FieldMergerModule;

import javax.inject.Provider;

public final class ExtractionModule_ProvideIdFieldMergerFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<FieldMergerModule> fieldMergerModuleProvider;

  /**
   * Provider of the input merger. The factory returns the module's output, and only the module
   * decides what that is.
   */
  private final Provider<IdFieldMerger> idFieldMergerProvider;

  public ExtractionModule_ProvideIdFieldMergerFactory(ExtractionModule module, Provider<FieldMergerModule> fieldMergerModuleProvider, Provider<IdFieldMerger> idFieldMergerProvider) {
    this.module = module;
    this.fieldMergerModuleProvider = fieldMergerModuleProvider;
    this.idFieldMergerProvider = idFieldMergerProvider;
  }

  @Override
  public Object get() {
    return getIdFieldMerger();
  }

  public IdFieldMerger getIdFieldMerger() {
    // No state is kept between calls, so each lookup repeats both fetches and the module call.
    return provideIdFieldMerger(module, fieldMergerModuleProvider.get(), idFieldMergerProvider.get());
  }

  public static ExtractionModule_ProvideIdFieldMergerFactory create(ExtractionModule module, Provider<FieldMergerModule> fieldMergerModuleProvider, Provider<IdFieldMerger> idFieldMergerProvider) {
    return new ExtractionModule_ProvideIdFieldMergerFactory(module, fieldMergerModuleProvider, idFieldMergerProvider);
  }

  /**
   * Static so the same module call can run with inputs supplied directly.
   */
  public static IdFieldMerger provideIdFieldMerger(ExtractionModule module, FieldMergerModule fieldMergerModule, IdFieldMerger idFieldMerger) {
    return Checks.notNull(module.provideIdFieldMerger(fieldMergerModule, idFieldMerger));
  }
}
