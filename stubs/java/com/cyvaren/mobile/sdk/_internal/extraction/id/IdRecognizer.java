// Stand-in for the SDK's field recognition engine (not available here): reads the image's barcode
// and reports its fields, with BARCODE among the items read.
package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.barcode.BarCodeReader;
import com.cyvaren.mobile.sdk.result.ExtractionResult;
import com.cyvaren.mobile.sdk.tasks.Task2;

import java.util.EnumSet;

public class IdRecognizer {
    /** Faults with KMC_BC_NO_BARCODE_FOUND when the image holds no readable barcode. */
    public Task2<ExtractionResult> recognize(final Image image, boolean isPreview) {
        return Task2.call(() -> {
            BarCodeResult code = BarCodeReader.decode(image.getImageBitmap(), EnumSet.allOf(BarCodeType.class));
            if (code == null) {
                throw new KmcRuntimeException(ErrorInfo.KMC_BC_NO_BARCODE_FOUND);
            }
            return new ExtractionResult(true, false, 0.0, null, 0f, null, null,
                    new BarCodeParser().parse(null, null, code.getType(), code.getValue()));
        });
    }
}
