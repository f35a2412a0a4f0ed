// Stand-in for the SDK's on-device ID extractor: the host of the ID-extraction steps. It runs the chain
// that its module's extractionPipeline builds over one request at a time, answers the steps from the
// request and keeps what they hand back until the last step reports it to the caller's listener.
package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.DefaultStringSimilarity;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ExtractionModule;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ExtractionPipelineFactory;
import com.cyvaren.mobile.sdk.classification.Classification;
import com.cyvaren.mobile.sdk.idextraction.BackLabelTask;
import com.cyvaren.mobile.sdk.idextraction.ClassificationHandler;
import com.cyvaren.mobile.sdk.idextraction.FieldExtractionTask;
import com.cyvaren.mobile.sdk.idextraction.FieldRecognitionTask;
import com.cyvaren.mobile.sdk.idextraction.ImagePerfectionTask;
import com.cyvaren.mobile.sdk.idextraction.NameFieldCorrector;
import com.cyvaren.mobile.sdk.image.ImageData;
import com.cyvaren.mobile.sdk.pipeline.ExtractionRequest;
import com.cyvaren.mobile.sdk.pipeline.TaskRunner;
import com.cyvaren.mobile.sdk.tasks.CancellationToken;

import java.util.ArrayList;
import java.util.List;

public class OnDeviceIdExtractor implements IIdExtractor, ImagePerfectionTask.PerfectionHost,
        ClassificationHandler.ClassificationCallback, BackLabelTask.LabelHost, FieldExtractionTask.ExtractionHost,
        NameFieldCorrector.CorrectorCallback {
    private final TaskRunner pipeline;
    private ImageData front;
    private Classification primary;
    private Classification secondary;
    private Exception primaryError;
    private Exception secondaryError;
    private List<DataField> frontFields;
    private List<DataField> backFields;
    private Exception frontError;
    private Exception backError;

    /** The host of the back side's recognition, which reads the back image. */
    public final FieldRecognitionTask.RecognitionHost backSide = new FieldRecognitionTask.RecognitionHost() {
        @Override public boolean shouldSkip(ExtractionRequest request) { return false; }
        @Override public Image getImage(ExtractionRequest request) { return request.getParameters().getBackImage(); }
        @Override public boolean isPreview(ExtractionRequest request) { return false; }

        @Override public void onRecognitionComplete(ExtractionRequest request, List<DataField> fields, ImageField face,
                Exception e) {
            backFields = fields == null ? new ArrayList<>() : new ArrayList<>(fields);
            backError = e;
            request.setFaceImageField(face);
        }
    };

    public OnDeviceIdExtractor(ExtractionModule module) {
        pipeline = (TaskRunner) ExtractionPipelineFactory.provideExtractionPipeline(module, new DefaultStringSimilarity(), this);
    }

    /** Runs every step over the two sides; the listener has the result when this returns. */
    @Override
    public synchronized void extractData(IdExtractionParameters parameters, IIdExtractionListener listener,
            CancellationToken token) {
        front = new ImageData(parameters.getFrontImage());
        primary = secondary = null;
        primaryError = secondaryError = frontError = backError = null;
        frontFields = new ArrayList<>();
        backFields = new ArrayList<>();
        pipeline.dispatch(new ExtractionRequest(parameters, listener), token);
    }

    // No perfection profile comes with the request: the steps read the caller's image as it is.
    @Override public boolean shouldUseOriginal(ExtractionRequest request) { return true; }
    @Override public ImagePerfectionProfile getPerfectionProfile(ExtractionRequest request) { return null; }
    @Override public ImageData getImageData(ExtractionRequest request) { return front; }
    @Override public void onPerfectionError(ExtractionRequest request, Exception error) { frontError = error; }

    @Override public String getCountryCode(ExtractionRequest req) { return req.getParameters().getCountryCode(); }
    @Override public Image getImage(ExtractionRequest req) { return front.image; }

    @Override public void onClassified(ExtractionRequest req, Classification c, Exception exception) {
        primary = c;
        primaryError = exception;
    }

    @Override public Classification getPrimaryResult() { return primary; }
    @Override public Exception getPrimaryError() { return primaryError; }
    @Override public Classification getSecondaryResult() { return secondary; }
    @Override public Exception getSecondaryError() { return secondaryError; }
    @Override public void setPrimaryError(ExtractionRequest request, Exception error) { primaryError = error; }
    @Override public void setSecondaryResult(ExtractionRequest request, Classification result) { secondary = result; }
    @Override public void setSecondaryError(ExtractionRequest request, Exception error) { secondaryError = error; }

    @Override public void setPrimaryResult(ExtractionRequest request, Classification result) {
        primary = result;
        request.setClassification(result);
    }

    // The fields are read from the one project below, not from a sub-project.
    @Override public void setSubProjectName(ExtractionRequest request, String name) { }

    @Override public String getClassId(ExtractionRequest request) {
        return request.getClassification() == null ? null : request.getClassification().getClassId();
    }

    /** The project that ServerProjectProvider loads. */
    @Override public String getProjectName(ExtractionRequest request) { return "CombinedIDs"; }

    @Override public void onExtractionComplete(ExtractionRequest request, List<DataField> fields, Exception e) {
        frontFields = fields == null ? new ArrayList<>() : new ArrayList<>(fields);
        frontError = e;
    }

    @Override public boolean canCorrect(ExtractionRequest req) { return true; }
    @Override public NameFields getFields(ExtractionRequest req) { return new Names(frontFields); }
    @Override public NameFields getSwappedFields(ExtractionRequest req) { return new Names(backFields); }

    /** The front's fields are the result; a failed classification is the front's error before any later one. */
    @Override public void onComplete(ExtractionRequest req, Exception exception) {
        req.setDataFields(frontFields);
        req.setErrors(new AggregateException(primaryError != null ? primaryError : frontError != null ? frontError
                : exception, backError));
    }

    /** The name fields of one side, found and replaced by name. */
    private static class Names extends NameFields {
        private final List<DataField> fields;

        Names(List<DataField> fields) {
            this.fields = fields;
        }

        private DataField get(String name) {
            for (DataField field : fields) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
            return null;
        }

        private void set(String name, DataField value) {
            fields.remove(get(name));
            fields.add(new DataField(name, value.getObject(), value.getConfidence(), value.getLocation()));
        }

        @Override public DataField getFirstField() { return get("FirstName"); }
        @Override public DataField getMiddleField() { return get("MiddleName"); }
        @Override public DataField getLastField() { return get("LastName"); }
        @Override public void setFirstField(DataField field) { set("FirstName", field); }
        @Override public void setMiddleField(DataField field) { set("MiddleName", field); }
        @Override public void setLastField(DataField field) { set("LastName", field); }
    }
}
