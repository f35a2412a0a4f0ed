// Stand-in for the SDK's ID extraction request (not available here): what the caller hands in and
// what the steps find, read by the final notifier.
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk.classification.Classification;
import com.cyvaren.mobile.sdk.extract.id.AggregateException;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractionListener;
import com.cyvaren.mobile.sdk.extract.id.IdExtractionParameters;
import com.cyvaren.mobile.sdk.extract.id.ImageField;

import java.util.List;

public class ExtractionRequest {
    private final IIdExtractionListener extractionListener;
    private final IdExtractionParameters parameters;
    private volatile Classification classification;
    private volatile boolean barcodeRead;
    private volatile boolean ocrRead;
    private volatile ImageField faceImageField;
    private volatile List<DataField> dataFields;
    private volatile AggregateException errors;

    public ExtractionRequest(IdExtractionParameters parameters, IIdExtractionListener extractionListener) {
        this.parameters = parameters;
        this.extractionListener = extractionListener;
    }

    public IIdExtractionListener getExtractionListener() {
        return extractionListener;
    }

    public IdExtractionParameters getParameters() {
        return parameters;
    }

    public Classification getClassification() {
        return classification;
    }

    public void setClassification(Classification classification) {
        this.classification = classification;
    }

    public boolean isBarcodeRead() {
        return barcodeRead;
    }

    /** The MRZ is read by OCR, so a found MRZ is what marks the request as OCR read. */
    public boolean isOcrRead() {
        return ocrRead;
    }

    public void setMrzFound(boolean found) {
        this.ocrRead = found;
    }

    public void setBarcodeFound(boolean found) {
        this.barcodeRead = found;
    }

    /** Confidence of the document check; no verification runs on the device, so it stays 0. */
    public double getDocumentVerificationConfidenceRating() {
        return 0.0;
    }

    public ImageField getFaceImageField() {
        return faceImageField;
    }

    public void setFaceImageField(ImageField faceImageField) {
        this.faceImageField = faceImageField;
    }

    /** No step finds a signature on the device. */
    public ImageField getSignatureImageField() {
        return null;
    }

    public List<DataField> getDataFields() {
        return dataFields;
    }

    public void setDataFields(List<DataField> dataFields) {
        this.dataFields = dataFields;
    }

    public AggregateException getErrors() {
        return errors;
    }

    public void setErrors(AggregateException errors) {
        this.errors = errors;
    }
}
