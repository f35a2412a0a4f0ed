/*
 * Supplies DefaultSettings objects through Factory: each get, create or instantiate call builds a
 * new one, while the factory itself is a shared singleton.
 */
package com.cyvaren.mobile.sdk.extract;

import com.cyvaren.mobile.sdk.di.Factory;

public final class DefaultSettingsFactory implements Factory {
  @Override
  public Object get() {
    return create();
  }

  public DefaultSettings create() {
    return instantiate();
  }

  public static DefaultSettingsFactory getInstance() {
    return DefaultSettingsFactory.Holder.INSTANCE;
  }

  public static DefaultSettings instantiate() {
    return new DefaultSettings();
  }

  /**
   * Initialized on the first getInstance call, so the singleton is created lazily and only once.
   */
  private static final class Holder {
    private static final DefaultSettingsFactory INSTANCE = new DefaultSettingsFactory();
  }
}
