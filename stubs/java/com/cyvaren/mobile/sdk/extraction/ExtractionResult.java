// Stand-in for the SDK's extraction result type (not available here).
package com.cyvaren.mobile.sdk.extraction;

import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.ImageField;

import java.util.List;

public interface ExtractionResult {
    enum ExtractionItem { MRZ, BARCODE }

    List<ExtractionItem> getItems();

    List<DataField> getFields();

    ImageField getImageField();

    Exception getException();
}
