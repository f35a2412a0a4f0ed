// Stand-in for the logistics SDK's document (not available here): a document type and one field
// for each of its field types, in the same order.
package com.cyvaren.kmc.klo.logistics.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Document implements Serializable {
    private static final long serialVersionUID = 1L;

    private final DocumentType documentType;
    private final List<Field> fields = new ArrayList<Field>();

    public Document(DocumentType documentType) {
        this.documentType = documentType;
        for (FieldType fieldType : documentType.getFieldTypes()) {
            fields.add(new Field(fieldType));
        }
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public List<Field> getFields() {
        return fields;
    }
}
