// Stand-in for the recognition engine's field (not available here).
package com.cyvaren.android.abc.document;

public class Field {
    private final String name;
    private final String value;
    private final float confidence;

    Field(String name, String value, float confidence) {
        this.name = name;
        this.value = value;
        this.confidence = confidence;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public float getConfidence() {
        return confidence;
    }
}
