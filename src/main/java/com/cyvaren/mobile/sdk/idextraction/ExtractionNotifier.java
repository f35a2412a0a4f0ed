/*
 * Final pipeline step that delivers the extraction outcome to the request's listener. When
 * cancellation was requested, it reports an empty result and a cancel error for each side that had
 * an image. Otherwise it builds the result from the request's barcode and OCR flags, verification
 * confidence, classification, face and signature fields and data fields, and passes the collected
 * errors. Exceptions thrown inside the try, including from the listener, are logged and swallowed.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.config.Registry;
import com.cyvaren.mobile.sdk.tasks.CancellationToken;
import com.cyvaren.mobile.sdk.classification.Classification;
import com.cyvaren.mobile.sdk.extract.id.AggregateException;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractionListener;
import com.cyvaren.mobile.sdk.extract.id.IdExtractionParameters;
import com.cyvaren.mobile.sdk.pipeline.ExtractionRequest;
import com.cyvaren.mobile.sdk.pipeline.TaskRunner;
import com.cyvaren.mobile.sdk.result.ExtractionResult;

import javax.inject.Inject;

public class ExtractionNotifier implements TaskRunner {
    private final Registry config;
    /**
     * One cancel exception instance is reused for every cancelled report.
     */
    private final KmcRuntimeException cancelled = new KmcRuntimeException(ErrorInfo.KMC_EV_CANCEL_OPERATION_SUCCESS);

    @Inject
    public ExtractionNotifier(Registry config) {
        this.config = config;
    }

    @Override
    public void dispatch(Object obj, CancellationToken token) {
        // The object must be an ExtractionRequest; the cast sits outside the try, so any other
        // type throws to the caller.
        ExtractionRequest req = (ExtractionRequest)obj;
        IIdExtractionListener callback = req.getExtractionListener();
        IdExtractionParameters extractionParameters = req.getParameters();

        try {
            if (token.isCancellationRequested()) {
                // The first error argument reflects the front image and the second the back; a
                // side without an image gets null instead of the cancel error.
                callback.onExtractionComplete(new ExtractionResult(false, false, 0.0,
                        null, 0.0f, null, null,
                        null), new AggregateException(extractionParameters.getFrontImage() != null ? cancelled : null,
                        extractionParameters.getBackImage() != null ? cancelled : null));
            } else {

                // Without a classification, the result carries a null classifier name and 0.0
                // confidence.
                float confidence = 0.0f;

                String classifierName = null;
                Classification od = req.getClassification();
                if (od != null) {
                    // The classifier name is looked up in the registry by the classification's
                    // class id.
                    classifierName = config.getClassifier(od.getClassId()).getName();
                    confidence = req.getClassification().getConfidence();
                }

                callback.onExtractionComplete(
                        new ExtractionResult(req.isBarcodeRead(), req.isOcrRead(), req.getDocumentVerificationConfidenceRating(),
                                classifierName, confidence, req.getFaceImageField(), req.getSignatureImageField(),
                                req.getDataFields()),
                        req.getErrors());
            }
        }
        catch (Exception e) { Logger.e("Unhandled exception in application code", e); }
    }
}
