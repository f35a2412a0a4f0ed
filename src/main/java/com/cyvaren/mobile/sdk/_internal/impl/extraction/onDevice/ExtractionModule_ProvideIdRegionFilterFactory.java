/*
 * Binds the IdRegionFilter by passing a RegionFilterModule and an IdRegionFilter to
 * ExtractionModule.provideIdRegionFilter. getIdRegionFilter() fetches both from their Providers,
 * RegionFilterModule first. The static provideIdRegionFilter() then calls the module and sends the
 * filter through Checks.notNull. Nothing is cached in the factory.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdRegionFilter;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;
import com.cyvaren.mobile.sdk.modules.RegionFilterModule;

import javax.inject.Provider;

public final class ExtractionModule_ProvideIdRegionFilterFactory
  implements BindingFactory {
  private final ExtractionModule module;

  private final Provider<RegionFilterModule> regionFilterModuleProvider;

  /**
   * Provider of the filter handed to the module. The factory returns the module's output rather
   * than this input.
   */
  private final Provider<IdRegionFilter> idRegionFilterProvider;

  public ExtractionModule_ProvideIdRegionFilterFactory(ExtractionModule module, Provider<RegionFilterModule> regionFilterModuleProvider, Provider<IdRegionFilter> idRegionFilterProvider) {
    this.module = module;
    this.regionFilterModuleProvider = regionFilterModuleProvider;
    this.idRegionFilterProvider = idRegionFilterProvider;
  }

  @Override
  public Object get() {
    return getIdRegionFilter();
  }

  public IdRegionFilter getIdRegionFilter() {
    return provideIdRegionFilter(module, regionFilterModuleProvider.get(), idRegionFilterProvider.get());
  }

  public static ExtractionModule_ProvideIdRegionFilterFactory create(ExtractionModule module, Provider<RegionFilterModule> regionFilterModuleProvider, Provider<IdRegionFilter> idRegionFilterProvider) {
    return new ExtractionModule_ProvideIdRegionFilterFactory(module, regionFilterModuleProvider, idRegionFilterProvider);
  }

  /**
   * Static so the module call can be reused with inputs already resolved. It performs no Provider
   * lookups.
   */
  public static IdRegionFilter provideIdRegionFilter(ExtractionModule module, RegionFilterModule regionFilterModule, IdRegionFilter idRegionFilter) {
    return Checks.notNull(module.provideIdRegionFilter(regionFilterModule, idRegionFilter));
  }
}
