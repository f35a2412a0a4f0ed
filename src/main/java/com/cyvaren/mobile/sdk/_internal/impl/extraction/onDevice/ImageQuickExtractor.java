/*
 * Runs quick extraction on a single image in the background. Every call builds its own
 * QuickExtractor and destroys it when the work ends.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import android.content.Context;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.extraction.id.QuickExtractionEngine;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick.QuickExtractor;
import com.cyvaren.mobile.sdk.extract.id.QuickExtractorSettings;
import com.cyvaren.mobile.sdk.result.ExtractionResult;
import com.cyvaren.mobile.sdk.tasks.Task2;

import java.util.concurrent.Callable;

import javax.inject.Inject;

public class ImageQuickExtractor implements QuickExtractionEngine {
  private final Context context;

  @Inject
  protected ImageQuickExtractor(Context context) {
    this.context = context;
  }

  @Override
  public Task2<ExtractionResult> extract(final Image image,
      final boolean allRequiredFieldsExtracted) {

    // Settings and extractor are created on the calling thread before the background work starts.
    // Each call starts from default QuickExtractorSettings and passes along the caller's
    // allRequiredFieldsExtracted flag.
    final QuickExtractorSettings settings = new QuickExtractorSettings();
    final QuickExtractor extractor = new QuickExtractor(context, settings,
        allRequiredFieldsExtracted);

    return Task2.callInBackground(new Callable<ExtractionResult>() {
      @Override
      public ExtractionResult call() throws Exception {
        try {
          return extractor.extract(image);
        } finally {
          extractor.destroy();
        }
      }
    });
  }
}
