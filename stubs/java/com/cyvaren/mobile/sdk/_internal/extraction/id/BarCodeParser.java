// Stand-in for the SDK's ID barcode parser (not available here): ID cards carry their data in a
// PDF417 or QR code as "Name:Value" lines; passports carry none.
package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class BarCodeParser {
    public Set<BarCodeType> getBarCodeTypes(String documentType, String country) {
        return "Passport".equals(documentType) ? EnumSet.noneOf(BarCodeType.class) : EnumSet.of(BarCodeType.PDF_417, BarCodeType.QR_CODE);
    }

    public List<DataField> parse(String documentType, String country, BarCodeType type, String value) {
        List<DataField> fields = new ArrayList<>();
        for (String line : value.split("\\r?\\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                fields.add(new DataField(line.substring(0, colon).trim(), line.substring(colon + 1).trim(), 1.0, null));
            }
        }
        if (fields.isEmpty()) {
            throw new IllegalArgumentException("No Name:Value line in the " + type + " barcode");
        }
        return fields;
    }
}
