/*
 * Builds FieldsFileLocator instances for Factory. It takes a ContextComponent from the injected
 * Provider on every create or get call, so each call yields a new locator for whatever component
 * the provider returns at that moment.
 */
package com.cyvaren.mobile.sdk.extract;

import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ContextComponent;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class FieldsFileLocatorFactory implements Factory {
  private final Provider<ContextComponent> provider;

  @Override
  public Object get() {
    return create();
  }

  public FieldsFileLocatorFactory(Provider<ContextComponent> provider) {
    this.provider=provider;

  }

  public FieldsFileLocator create() {
    return instantiate(provider.get());
  }

  public static FieldsFileLocatorFactory fromProvider(Provider<ContextComponent> provider) {
    return new FieldsFileLocatorFactory(provider);
  }

  /**
   * Lets callers that already hold a component skip the Provider.
   */
  public static FieldsFileLocator instantiate(ContextComponent componentProvider) {
    return new FieldsFileLocator(componentProvider);
  }
}
