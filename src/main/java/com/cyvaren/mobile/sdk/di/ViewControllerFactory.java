/*
 * Supplies a ViewController by pulling a ViewControllerImpl from its Provider and letting the
 * ComponentModule return the interface type for it. get() and getViewController() both end in the
 * static provideViewController, which runs the module's result through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.view.ViewControllerImpl;
import com.cyvaren.mobile.sdk._internal.view.ViewController;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class ViewControllerFactory implements Factory {
  private final ComponentModule module;

  private final Provider<ViewControllerImpl> viewControllerProvider;

  @Override
  public Object get() {
    return getViewController();
  }

  public ViewControllerFactory(ComponentModule module, Provider<ViewControllerImpl> viewControllerProvider) {
    this.module = module;
    this.viewControllerProvider = viewControllerProvider;
  }

  public ViewController getViewController() {
    // A new Provider lookup happens on each call, so controller lifetime follows the Provider
    // binding and not this factory.
    return provideViewController(module, viewControllerProvider.get());
  }

  public static ViewControllerFactory create(ComponentModule module, Provider<ViewControllerImpl> viewControllerProvider) {
    return new ViewControllerFactory(module, viewControllerProvider);
  }

  public static ViewController provideViewController(ComponentModule instance, ViewControllerImpl viewController) {
    return Preconditions.checkNotNull(instance.viewController(viewController));
  }
}
