// Stand-in for the SDK's quick extractor (not available here): the MRZ zone and the face photo of one
// image; when all required fields are already extracted only the face photo is looked for.
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvaren.android.abc.quickextractor.MrzExtractor;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.QuickExtractorSettings;
import com.cyvaren.mobile.sdk.extraction.FrameInput;
import com.cyvaren.mobile.sdk.result.ExtractionResult;

import java.util.ArrayList;
import java.util.List;

public class QuickExtractor {
    private final FacePhotoExtractor faceExtractor;
    private final MrzQuickExtractor mrzExtractor;
    private final boolean allRequiredFieldsExtracted;

    public QuickExtractor(Context context, QuickExtractorSettings settings, boolean allRequiredFieldsExtracted) {
        this.faceExtractor = new FacePhotoExtractor(context, settings);
        this.mrzExtractor = new MrzQuickExtractor(new IdExtractionContext() { }, new MrzExtractor());
        this.allRequiredFieldsExtracted = allRequiredFieldsExtracted;
    }

    public ExtractionResult extract(Image image) {
        Bitmap bitmap = image.getImageBitmap();
        List<DataField> mrz = allRequiredFieldsExtracted ? new ArrayList<DataField>() : mrzExtractor.extract(bitmap);
        QuickImageInput face = faceExtractor.extract(new FrameInput(bitmap));
        return new ExtractionResult(false, !mrz.isEmpty(), 0.0, null, 0f,
                face == null ? null : face.getImageField(), null, mrz);
    }

    public void destroy() {
        faceExtractor.destroy();
    }
}
