// Stand-in for the logistics SDK's index field value (not available here).
package com.cyvaren.kmc.klo.logistics.data;

import java.io.Serializable;

public class Field implements Serializable {
    private static final long serialVersionUID = 1L;

    private final FieldType fieldType;
    private String value;

    public Field(FieldType fieldType) {
        this.fieldType = fieldType;
        this.value = fieldType.getDefault();
    }

    public FieldType getFieldType() {
        return fieldType;
    }

    public String getValue() {
        return value;
    }

    public void updateFieldProperties(String value, boolean valid, String errorDescription) {
        this.value = value;
    }
}
