/*
 * Supplies RttiParser objects; the factory is a lazily created shared instance, but every get(),
 * getParser() or newParser() call builds a new parser.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import com.cyvaren.mobile.sdk.inject.Factory;

public final class RttiParserFactory implements Factory {
  @Override
  public Object get() {
    return getParser();
  }

  public RttiParser getParser() {
    return newParser();
  }

  public static RttiParserFactory getInstance() {
    return InstanceHolder.instance;
  }

  public static RttiParser newParser() {
    return new RttiParser();
  }

  /**
   * Initialized on the first getInstance call, so the shared factory is created lazily and only
   * once.
   */
  private static final class InstanceHolder {
    private static final RttiParserFactory instance = new RttiParserFactory();
  }
}
