/*
 * Binds the IIdExtractor interface by letting ExtractionModule.provideIIdExtractor combine an
 * IdExtractorModule with an IIdExtractor instance. Both inputs come from Providers held by the
 * factory. getIIdExtractor() fetches them, the static provideIIdExtractor() calls the module, and
 * the result goes through Checks.notNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;
import com.cyvaren.mobile.sdk.modules.IdExtractorModule;

import javax.inject.Provider;

public final class ExtractionModule_ProvideIIdExtractorFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<IdExtractorModule> idExtractorModuleProvider;

  private final Provider<IIdExtractor> extractorProvider;

  public ExtractionModule_ProvideIIdExtractorFactory(ExtractionModule module, Provider<IdExtractorModule> idExtractorModuleProvider, Provider<IIdExtractor> extractorProvider) {
    this.module = module;
    this.idExtractorModuleProvider = idExtractorModuleProvider;
    this.extractorProvider = extractorProvider;
  }

  @Override
  public Object get() {
    return getIIdExtractor();
  }

  public IIdExtractor getIIdExtractor() {
    // Java evaluates arguments left to right, so the IdExtractorModule is obtained before the
    // IIdExtractor on every call. Take care when reordering if either Provider has side effects.
    return provideIIdExtractor(module, idExtractorModuleProvider.get(), extractorProvider.get());
  }

  /**
   * Mirrors the constructor argument for argument.
   */
  public static ExtractionModule_ProvideIIdExtractorFactory create(ExtractionModule module, Provider<IdExtractorModule> idExtractorModuleProvider, Provider<IIdExtractor> extractorProvider) {
    return new ExtractionModule_ProvideIIdExtractorFactory(module, idExtractorModuleProvider, extractorProvider);
  }

  public static IIdExtractor provideIIdExtractor(ExtractionModule module, IdExtractorModule idExtractorModule, IIdExtractor extractor) {
    return Checks.notNull(module.provideIIdExtractor(idExtractorModule, extractor));
  }
}
