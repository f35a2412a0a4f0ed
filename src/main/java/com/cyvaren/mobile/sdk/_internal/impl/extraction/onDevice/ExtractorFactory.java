/*
 * Creates OnDeviceExtractor instances from an ExtractionEngine provider and a FieldParser
 * provider. Unlike the module-backed factories here, it calls the extractor's constructor directly
 * and involves no ExtractionModule.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.ExtractionEngine;
import com.cyvaren.mobile.sdk._internal.extraction.id.FieldParser;

import javax.inject.Provider;

public final class ExtractorFactory implements com.cyvaren.mobile.sdk.cd.b {
  private final Provider<ExtractionEngine> engineProvider;

  private final Provider<FieldParser> parserProvider;

  public ExtractorFactory(Provider<ExtractionEngine> engineProvider,
      Provider<FieldParser> parserProvider) {
    this.engineProvider = engineProvider;
    this.parserProvider = parserProvider;
  }

  @Override
  public Object get() {
    return createExtractor();
  }

  public OnDeviceExtractor createExtractor() {
    // Each call takes a new engine and parser from the providers, in that order, and builds a
    // separate OnDeviceExtractor from them.
    return newExtractor(engineProvider.get(), parserProvider.get());
  }

  public static ExtractorFactory create(Provider<ExtractionEngine> engineProvider,
      Provider<FieldParser> parserProvider) {
    return new ExtractorFactory(engineProvider, parserProvider);
  }

  public static OnDeviceExtractor newExtractor(ExtractionEngine engine, FieldParser parser) {
    return new OnDeviceExtractor(engine, parser);
  }
}
