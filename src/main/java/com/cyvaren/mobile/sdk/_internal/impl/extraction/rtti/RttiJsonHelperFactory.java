/*
 * Hands out RttiJsonExactionHelper objects through one lazily created factory instance; each
 * get(), getJsonHelper() or createJsonHelper() call constructs a new, argument-free helper.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import com.cyvaren.mobile.sdk.inject.Factory;

public final class RttiJsonHelperFactory implements Factory {
  @Override
  public Object get() {
    return getJsonHelper();
  }

  public RttiJsonExactionHelper getJsonHelper() {
    return createJsonHelper();
  }

  public static RttiJsonHelperFactory getInstance() {
    return InstanceHolder.instance;
  }

  public static RttiJsonExactionHelper createJsonHelper() {
    return new RttiJsonExactionHelper();
  }

  /**
   * The holder class is initialized only when getInstance first reads it, which makes the shared
   * factory lazy and created once by class-loading rules.
   */
  private static final class InstanceHolder {
    private static final RttiJsonHelperFactory instance = new RttiJsonHelperFactory();
  }
}
