/*
 * Creates ImageQuickExtractor instances, each holding the Context supplied by a provider at the
 * time it is created.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import android.content.Context;

import javax.inject.Provider;

public final class QuickExtractorFactory implements com.cyvaren.mobile.sdk.cd.b {
  private final Provider<Context> contextProvider;

  public QuickExtractorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return createQuickExtractor();
  }

  public ImageQuickExtractor createQuickExtractor() {
    // Reads the provider on every call, so each ImageQuickExtractor gets whatever Context the
    // provider returns at that moment.
    return newQuickExtractor(contextProvider.get());
  }

  public static QuickExtractorFactory create(Provider<Context> contextProvider) {
    return new QuickExtractorFactory(contextProvider);
  }

  public static ImageQuickExtractor newQuickExtractor(Context context) {
    return new ImageQuickExtractor(context);
  }
}
