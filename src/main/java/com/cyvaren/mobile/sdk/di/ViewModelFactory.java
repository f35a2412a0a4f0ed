/*
 * Supplies a ViewModel by handing a ViewModelImpl from the provider to the module's viewModel
 * method and passing the result through d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.view.ViewModelImpl;
import com.cyvaren.mobile.sdk._internal.view.ViewModel;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class ViewModelFactory implements b {
  private final ComponentModule module;
  private final Provider<ViewModelImpl> provider;

  public ViewModelFactory(ComponentModule module, Provider<ViewModelImpl> provider) {  
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Object get() {  
    return getViewModel();
  }

  public ViewModel getViewModel() {
    return provideViewModel(module, provider.get());
  }

  public static ViewModelFactory create(ComponentModule module, Provider<ViewModelImpl> provider) {  
    return new ViewModelFactory(module, provider);
  }

  /**
   * Static so the module call and d.R step can run on a ViewModelImpl obtained elsewhere;
   * getViewModel uses it after fetching one from the provider.
   */
  public static ViewModel provideViewModel(ComponentModule module, ViewModelImpl viewModel) {
    return d.R(module.viewModel(viewModel));
  }
}
