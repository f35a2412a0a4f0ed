// Stand-in for the SDK's quick extraction type (not available here).
package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.result.ExtractionResult;
import com.cyvaren.mobile.sdk.tasks.Task2;

public interface QuickExtractionEngine {
    Task2<ExtractionResult> extract(Image image, boolean allRequiredFieldsExtracted);
}
