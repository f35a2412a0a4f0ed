/*
 * Supplies a ViewState: a ViewStateImpl from the provider is given to the module's viewState
 * method, and the result passes through d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.view.ViewStateImpl;
import com.cyvaren.mobile.sdk._internal.view.ViewState;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class ViewStateFactory implements b {
  private final ComponentModule module;
  private final Provider<ViewStateImpl> provider;

  public ViewStateFactory(ComponentModule module, Provider<ViewStateImpl> provider) {  
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Object get() {  
    return getViewState();
  }

  /**
   * Typed entry point behind the raw get. The implementation is fetched first, and because nothing
   * is stored, every call asks the provider anew.
   */
  public ViewState getViewState() {
    return provideViewState(module, provider.get());
  }

  public static ViewStateFactory create(ComponentModule module, Provider<ViewStateImpl> provider) {  
    return new ViewStateFactory(module, provider);
  }

  public static ViewState provideViewState(ComponentModule module, ViewStateImpl viewState) {
    return d.R(module.viewState(viewState));
  }
}
