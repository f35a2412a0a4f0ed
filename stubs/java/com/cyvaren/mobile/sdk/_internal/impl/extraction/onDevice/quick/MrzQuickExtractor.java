// Stand-in for the SDK's quick MRZ step (not available here): reports the zone the MRZ reader finds
// as an "MRZ" field with its location.
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.cyvaren.android.abc.quickextractor.MrzExtractor;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionContext;
import com.cyvaren.mobile.sdk.capture.model.FieldLocation;
import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.ArrayList;
import java.util.List;

public class MrzQuickExtractor {
    private final IdExtractionContext context;
    private final MrzExtractor mrzExtractor;

    public MrzQuickExtractor(IdExtractionContext context, MrzExtractor mrzExtractor) {
        this.context = context;
        this.mrzExtractor = mrzExtractor;
    }

    public List<DataField> extract(Bitmap bitmap) {
        List<DataField> fields = new ArrayList<>();
        RectF zone = mrzExtractor.findZone(bitmap);
        if (zone != null) {
            fields.add(new DataField("MRZ", null, 1d, new FieldLocation(zone)));
        }
        return fields;
    }
}
