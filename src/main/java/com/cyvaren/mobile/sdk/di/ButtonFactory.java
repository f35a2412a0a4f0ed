/*
 * Supplies a Button2 by pulling a ButtonImpl from its Provider on each request and handing it to
 * the ComponentModule to adapt. Both get() and getButton() go through the static provideButton,
 * which passes the module's result through Preconditions.checkNotNull before returning it.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.view.ButtonImpl;
import com.cyvaren.mobile.sdk._internal.view.Button2;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class ButtonFactory implements Factory {
  private final ComponentModule module;

  private final Provider<ButtonImpl> buttonProvider;

  @Override
  public Object get() {
    return getButton();
  }

  public ButtonFactory(ComponentModule module, Provider<ButtonImpl> buttonProvider) {
    this.module = module;
    this.buttonProvider = buttonProvider;
  }

  public Button2 getButton() {
    return provideButton(module, buttonProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor, storing the module and Provider without
   * calling either.
   */
  public static ButtonFactory create(ComponentModule module, Provider<ButtonImpl> buttonProvider) {
    return new ButtonFactory(module, buttonProvider);
  }

  public static Button2 provideButton(ComponentModule instance, ButtonImpl button) {
    return Preconditions.checkNotNull(instance.button(button));
  }
}
