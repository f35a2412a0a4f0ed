/*
 * Hands out DefaultStringSimilarity calculators through a single shared factory.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

public final class StringSimilarityFactory implements com.cyvaren.mobile.sdk.cd.b {
  // holds the single shared factory instance
  private static final class SingletonHolder {
    /**
     * The JVM creates INSTANCE the first time getInstance touches the holder class, and class
     * initialisation runs only once even under concurrent access.
     */
    private static final StringSimilarityFactory INSTANCE = new StringSimilarityFactory();
  }

  @Override
  public Object get() {
    return createCalculator();
  }

  public DefaultStringSimilarity createCalculator() {
    // The factory is shared, but every call still returns a new DefaultStringSimilarity.
    return newCalculator();
  }

  public static StringSimilarityFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static DefaultStringSimilarity newCalculator() {
    return new DefaultStringSimilarity();
  }
}
