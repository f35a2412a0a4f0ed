/*
 * Supplies a barcode Reader built by the module from ReaderSettings. The settings provider is read
 * on every request.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.barcode.Reader;
import com.cyvaren.mobile.sdk.settings.ReaderSettings;

import javax.inject.Provider;

public final class ReaderFactory implements com.cyvaren.mobile.sdk.cd.b {
  private final ExtractionModule module;

  private final Provider<ReaderSettings> settingsProvider;

  public ReaderFactory(ExtractionModule module, Provider<ReaderSettings> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object get() {
    return createReader();
  }

  public Reader createReader() {
    // Takes the current ReaderSettings on each call and passes them to provideReader.
    return provideReader(module, settingsProvider.get());
  }

  public static ReaderFactory create(ExtractionModule module,
      Provider<ReaderSettings> settingsProvider) {
    return new ReaderFactory(module, settingsProvider);
  }

  public static Reader provideReader(ExtractionModule module,
      ReaderSettings settings) {
    // The module result passes through R before it is returned as the Reader.
    return com.cyvaren.mobile.sdk.cd.d.R(module.provideReader(settings));
  }
}
