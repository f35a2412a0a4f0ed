/*
 * Builds BarCodeExtractor instances from three providers, one for the reader, one for the parser
 * and one for the decoder. get, createExtractor and newExtractor form a chain: each step resolves
 * its inputs and hands them to the next.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.Base64Decoder;
import com.cyvaren.mobile.sdk._internal.extraction.id.BarCodeParser;
import com.cyvaren.mobile.sdk.barcode.BarCodeReader;

import javax.inject.Provider;

public final class BarCodeExtractorFactory implements com.cyvaren.mobile.sdk.cd.b {
  private final Provider<BarCodeReader> readerProvider;

  private final Provider<BarCodeParser> parserProvider;

  private final Provider<Base64Decoder> base64DecoderProvider;

  public BarCodeExtractorFactory(Provider<BarCodeReader> readerProvider,
      Provider<BarCodeParser> parserProvider,
      Provider<Base64Decoder> base64DecoderProvider) {
    this.readerProvider = readerProvider;
    this.parserProvider = parserProvider;
    this.base64DecoderProvider = base64DecoderProvider;
  }

  @Override
  public Object get() {
    return createExtractor();
  }

  public BarCodeExtractor createExtractor() {
    // Each call takes a value from every provider in the order reader, parser, decoder, so whether
    // two extractors share dependencies depends only on how the providers are scoped.
    return newExtractor(readerProvider.get(), parserProvider.get(), base64DecoderProvider.get());
  }

  public static BarCodeExtractorFactory create(Provider<BarCodeReader> readerProvider,
      Provider<BarCodeParser> parserProvider, Provider<Base64Decoder> base64DecoderProvider) {
    return new BarCodeExtractorFactory(readerProvider, parserProvider, base64DecoderProvider);
  }

  /**
   * Calls the extractor's package-private constructor, which this class can reach because both
   * share a package; a null argument fails there with an IllegalArgumentException.
   */
  public static BarCodeExtractor newExtractor(BarCodeReader reader, BarCodeParser parser,
      Base64Decoder base64Decoder) {
    return new BarCodeExtractor(reader, parser, base64Decoder);
  }
}
