/*
 * Classifies the request's image for its country code and reports the outcome once through
 * onClassified, with either a classification or the exception that stopped it.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.classification.Classification;
import com.cyvaren.mobile.sdk.classification.Classifier;
import com.cyvaren.mobile.sdk.pipeline.ExtractionRequest;

public class ClassificationHandler extends CancellableTask {
    public interface ClassificationCallback {
        String getCountryCode(ExtractionRequest req);
        Image getImage(ExtractionRequest req);
        void onClassified(ExtractionRequest req, Classification c, Exception exception);
    }

    private final Classifier classifier;
    private final ClassificationCallback callback;

    public ClassificationHandler(Classifier classifier, ClassificationCallback callback) {
        this.classifier = classifier;
        this.callback = callback;
    }

    @Override
    public void process(ExtractionRequest req) {
        String countryCode = callback.getCountryCode(req);
        Image image = callback.getImage(req);

        // With a missing image, both the classification and the exception stay null, so
        // onClassified must accept both being null.
        Exception e = null;
        Classification result = null;

        // Any exception from classification is captured and handed to the callback instead of
        // propagating.
        try { result = classify(image, countryCode); }
        catch (Exception cause) { e = cause; }

        callback.onClassified(req, result, e);
    }

    private Classification classify(Image image, String countryCode) {
        if (image == null)
            return null;

        return classifyOrThrow(image, countryCode);
    }

    private Classification classifyOrThrow(Image image, String countryCode) {
        Classification result = classifier.classify(countryCode, image);
        // A null classifier answer becomes a low-confidence error, so a present image never
        // reports null without an exception.
        if (result == null)
            throw new KmcRuntimeException(ErrorInfo.KMC_CL_CLASSIFICATION_CONFIDENCE_LOW);

        return result;
    }
}
