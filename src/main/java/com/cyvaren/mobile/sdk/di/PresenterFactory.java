/*
 * Supplies a ViewPresenter by getting a ViewPresenterImpl from its Provider and letting the
 * ComponentModule map it to the interface. Both the untyped get() and the typed getPresenter()
 * reach the static providePresenter, which runs the module's result through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.view.ViewPresenterImpl;
import com.cyvaren.mobile.sdk._internal.view.ViewPresenter;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class PresenterFactory implements Factory {
  private final ComponentModule module;

  private final Provider<ViewPresenterImpl> viewPresenterProvider;

  @Override
  public Object get() {
    return getPresenter();
  }

  public PresenterFactory(ComponentModule module, Provider<ViewPresenterImpl> viewPresenterProvider) {
    this.module = module;
    this.viewPresenterProvider = viewPresenterProvider;
  }

  public ViewPresenter getPresenter() {
    // The implementation is resolved at call time rather than at construction time, so building
    // this factory resolves nothing.
    return providePresenter(module, viewPresenterProvider.get());
  }

  public static PresenterFactory create(ComponentModule module, Provider<ViewPresenterImpl> viewPresenterProvider) {
    return new PresenterFactory(module, viewPresenterProvider);
  }

  public static ViewPresenter providePresenter(ComponentModule instance, ViewPresenterImpl viewPresenter) {
    return Preconditions.checkNotNull(instance.presenter(viewPresenter));
  }
}
