// Stand-in for the recognition engine's document (not available here): the fields found for one class and region.
package com.cyvaren.android.abc.document;

import java.util.ArrayList;
import java.util.List;

public class Document {
    private final String classId;
    private final String region;
    private List<Field> fields = new ArrayList<>();

    public Document(String classId, String region) {
        this.classId = classId;
        this.region = region;
    }

    public void addField(String name, String value, float confidence) {
        fields.add(new Field(name, value, confidence));
    }

    public Iterable<Field> getFields() {
        return fields;
    }

    public void dispose() {
        fields = new ArrayList<>();
    }
}
