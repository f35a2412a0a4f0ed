// Stand-in for the SDK's document recognition step (not available here): fills the document with
// its class and region and the fields of the image's barcode.
package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.vrs.VrsImage;
import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.mobile.sdk.barcode.BarCodeReader;
import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.EnumSet;

public class IdDocumentHandler {
    public void process(String classId, String region, Document document, VrsImage image) {
        document.addField("ClassId", classId, 1f);
        document.addField("Region", region, 1f);
        BarCodeResult code = BarCodeReader.decode(image.getBitmap(), EnumSet.allOf(BarCodeType.class));
        if (code != null) {
            for (DataField field : new BarCodeParser().parse(null, region, code.getType(), code.getValue())) {
                document.addField(field.getName(), field.getObject(), (float) field.getConfidence());
            }
        }
    }
}
