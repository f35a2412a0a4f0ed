/*
 * Supplies ClassIdParser instances through Factory: each get, create or instantiate call builds a
 * new parser, while the factory itself is a shared singleton.
 */
package com.cyvaren.mobile.sdk.extract;

import com.cyvaren.mobile.sdk.di.Factory;

public final class ClassIdParserFactory implements Factory {
  @Override
  public Object get() {
    return create();
  }

  public ClassIdParser create() {
    return instantiate();
  }

  public static ClassIdParserFactory getInstance() {
    return ClassIdParserFactory.Holder.INSTANCE;
  }

  public static ClassIdParser instantiate() {
    return new ClassIdParser();
  }

  /**
   * Initialized on the first getInstance call, so the singleton is created lazily and only once.
   */
  private static final class Holder {
    private static final ClassIdParserFactory INSTANCE = new ClassIdParserFactory();
  }
}
