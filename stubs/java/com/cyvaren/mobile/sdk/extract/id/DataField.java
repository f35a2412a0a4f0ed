// Stand-in for the SDK's extracted field (not available here): name, value, confidence and where it was found.
package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.android.abc.document.Field;
import com.cyvaren.mobile.sdk.capture.model.FieldLocation;

public class DataField {
    private final String name;
    private final String value;
    private final double confidence;
    private final FieldLocation location;

    public DataField(String name, String value, double confidence, FieldLocation location) {
        this.name = name;
        this.value = value;
        this.confidence = confidence;
        this.location = location;
    }

    public static DataField fromExtractorField(Field field) {
        return new DataField(field.getName(), field.getValue(), field.getConfidence(), null);
    }

    public String getName() {
        return name;
    }

    public String getObject() {
        return value;
    }

    public double getConfidence() {
        return confidence;
    }

    public FieldLocation getLocation() {
        return location;
    }
}
