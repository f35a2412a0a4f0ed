// Stand-in for the SDK's ID extraction result (not available here): what was read (MRZ by OCR,
// barcode), the classification, the face and signature fields and the data fields.
package com.cyvaren.mobile.sdk.result;

import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.ImageField;

import java.util.ArrayList;
import java.util.List;

public class ExtractionResult implements com.cyvaren.mobile.sdk.extraction.ExtractionResult {
    private final boolean barcodeRead;
    private final boolean ocrRead;
    private final double documentVerificationConfidenceRating;
    private final String classifierName;
    private final ImageField faceImageField;
    private final ImageField signatureImageField;
    private final List<DataField> fields;
    private Exception exception;

    public ExtractionResult(boolean barcodeRead, boolean ocrRead, double documentVerificationConfidenceRating,
            String classifierName, float classificationConfidence, ImageField faceImageField,
            ImageField signatureImageField, List<DataField> fields) {
        this.barcodeRead = barcodeRead;
        this.ocrRead = ocrRead;
        this.documentVerificationConfidenceRating = documentVerificationConfidenceRating;
        this.classifierName = classifierName;
        this.faceImageField = faceImageField;
        this.signatureImageField = signatureImageField;
        this.fields = fields;
    }

    @Override
    public List<ExtractionItem> getItems() {
        List<ExtractionItem> items = new ArrayList<>();
        if (ocrRead) {
            items.add(ExtractionItem.MRZ);
        }
        if (barcodeRead) {
            items.add(ExtractionItem.BARCODE);
        }
        return items;
    }

    public List<ExtractionItem> getExtractedItems() {
        return getItems();
    }

    @Override
    public List<DataField> getFields() {
        return fields;
    }

    @Override
    public ImageField getImageField() {
        return faceImageField;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public String getClassifierName() {
        return classifierName;
    }
}
