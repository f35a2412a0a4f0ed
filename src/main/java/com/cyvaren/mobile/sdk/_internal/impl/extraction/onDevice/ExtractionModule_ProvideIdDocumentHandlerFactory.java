/*
 * Binds the IdDocumentHandler through ExtractionModule.provideIdDocumentHandler, from a
 * DocumentHandlerModule plus an IdDocumentHandler instance. getIdDocumentHandler() gathers both
 * inputs from their Providers, DocumentHandlerModule first. The static provideIdDocumentHandler()
 * then hands them to the module, and Checks.notNull receives the result. ExtractorCore, shown
 * below, takes an IdDocumentHandler in its constructor and calls process on it for every
 * extraction.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentHandler;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;
import com.cyvaren.mobile.sdk.modules.DocumentHandlerModule;

import javax.inject.Provider;

public final class ExtractionModule_ProvideIdDocumentHandlerFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<DocumentHandlerModule> documentHandlerModuleProvider;

  /**
   * Its type matches the bound type, so the module receives an IdDocumentHandler and returns one.
   * The factory does not check whether they are the same object.
   */
  private final Provider<IdDocumentHandler> idDocumentHandlerProvider;

  public ExtractionModule_ProvideIdDocumentHandlerFactory(ExtractionModule module, Provider<DocumentHandlerModule> documentHandlerModuleProvider, Provider<IdDocumentHandler> idDocumentHandlerProvider) {
    this.module = module;
    this.documentHandlerModuleProvider = documentHandlerModuleProvider;
    this.idDocumentHandlerProvider = idDocumentHandlerProvider;
  }

  @Override
  public Object get() {
    return getIdDocumentHandler();
  }

  public IdDocumentHandler getIdDocumentHandler() {
    return provideIdDocumentHandler(module, documentHandlerModuleProvider.get(), idDocumentHandlerProvider.get());
  }

  public static ExtractionModule_ProvideIdDocumentHandlerFactory create(ExtractionModule module, Provider<DocumentHandlerModule> documentHandlerModuleProvider, Provider<IdDocumentHandler> idDocumentHandlerProvider) {
    return new ExtractionModule_ProvideIdDocumentHandlerFactory(module, documentHandlerModuleProvider, idDocumentHandlerProvider);
  }

  public static IdDocumentHandler provideIdDocumentHandler(ExtractionModule module, DocumentHandlerModule documentHandlerModule, IdDocumentHandler idDocumentHandler) {
    return Checks.notNull(module.provideIdDocumentHandler(documentHandlerModule, idDocumentHandler));
  }
}
