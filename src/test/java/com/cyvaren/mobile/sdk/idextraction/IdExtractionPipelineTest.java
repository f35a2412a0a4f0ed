package com.cyvaren.mobile.sdk.idextraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.ImageProcessor;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdDataExtractor;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdRecognizer;
import com.cyvaren.mobile.sdk._internal.extraction.id.ImagePerfector;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.DefaultStringSimilarity;
import com.cyvaren.mobile.sdk.classification.Classification;
import com.cyvaren.mobile.sdk.classification.Classifier;
import com.cyvaren.mobile.sdk.config.Registry;
import com.cyvaren.mobile.sdk.extract.ClassIdParser;
import com.cyvaren.mobile.sdk.extract.id.AggregateException;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.IdExtractionParameters;
import com.cyvaren.mobile.sdk.extract.id.ImageField;
import com.cyvaren.mobile.sdk.image.ImageData;
import com.cyvaren.mobile.sdk.pipeline.ExtractionRequest;
import com.cyvaren.mobile.sdk.pipeline.TaskRunner;
import com.cyvaren.mobile.sdk.result.ExtractionResult;
import com.cyvaren.mobile.sdk.tasks.CancellationToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plays the SDK's ID extractor: builds the chain of steps and hands in the host callbacks. */
@RunWith(RobolectricTestRunner.class)
public class IdExtractionPipelineTest implements ImagePerfectionTask.PerfectionHost,
        ClassificationHandler.ClassificationCallback, BackLabelTask.LabelHost, FieldExtractionTask.ExtractionHost,
        NameFieldCorrector.CorrectorCallback {
    private ImageData front;
    private Image back;
    private Classification primary;
    private Classification secondary;
    private Exception primaryError;
    private Exception secondaryError;
    private String subProject;
    private List<DataField> frontFields;
    private List<DataField> backFields;
    private Exception frontError;
    private Exception backError;
    private ExtractionResult result;
    private AggregateException errors;

    /** A card-shaped image with the text as a QR code; null text gives a blank card. */
    public static Image card(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(340, 215, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    bitmap.setPixel(x + 10, y + 7, code.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        return new Image(bitmap);
    }

    private ExtractionRequest run(CancellationToken token) {
        ExtractionRequest request = new ExtractionRequest(new IdExtractionParameters(front.originalImage, back),
                (extracted, failures) -> { result = extracted; errors = failures; });
        TaskRunner[] steps = {
                new ImagePerfectionTask(this, new ImagePerfector(), new ImageProcessor()),
                new ClassificationHandler(new Classifier(), this),
                new BackLabelTask(new ClassIdParser(), this),
                new ParallelDispatcher(new FieldExtractionTask(new IdDataExtractor(), this),
                        new FieldRecognitionTask(new IdRecognizer(), backHost)),
                new NameFieldCorrector(this, new DefaultStringSimilarity()),
                new ExtractionNotifier(new Registry())};
        for (TaskRunner step : steps) {
            step.dispatch(request, token);
        }
        return request;
    }

    @Test
    public void frontAndBackRunThroughEveryStepToTheListener() throws Exception {
        front = new ImageData(card("FirstName:JOHN\nMiddleName:PAUL\nLastName:SMITH"));
        back = card("LastName:SMITH\nFirstName:JON\nMiddleName:PAUL\nLicense:D1234");
        run(new CancellationToken());

        assertEquals("USA|ID|USA_ID - Back", secondary.getClassId());
        assertEquals("USA", subProject);
        assertEquals("USA_ID", result.getClassifierName());
        assertEquals(List.of(ExtractionResult.ExtractionItem.BARCODE), result.getItems());
        assertEquals("JOHN", field(backFields, "FirstName").getObject());
        assertEquals("JOHN", field(result.getFields(), "FirstName").getObject());
        assertEquals("USA|ID|USA_ID", field(result.getFields(), "ClassId").getObject());
        assertNull(errors.getFrontError());
        assertNull(errors.getBackError());
    }

    @Test
    public void aCancelledRunReportsTheCancelForEachSide() throws Exception {
        front = new ImageData(card(null));
        back = card(null);
        CancellationToken token = new CancellationToken();
        token.cancel();
        run(token);
        assertNull(primary);
        assertEquals(ErrorInfo.KMC_EV_CANCEL_OPERATION_SUCCESS, ((KmcRuntimeException) errors.getFrontError()).getErrorInfo());
        assertEquals(ErrorInfo.KMC_EV_CANCEL_OPERATION_SUCCESS, ((KmcRuntimeException) errors.getBackError()).getErrorInfo());
    }

    @Test
    public void aFailedRecognitionReachesTheListenerAsAnError() throws Exception {
        front = new ImageData(card("FirstName:ANN\nMiddleName:MARY JO\nLastName:LEE"));
        back = card(null);
        run(new CancellationToken());
        assertEquals(ErrorInfo.KMC_BC_NO_BARCODE_FOUND, ((KmcRuntimeException) errors.getBackError()).getErrorInfo());
        assertTrue(result.getItems().isEmpty());
        // With no swapped names the corrector re-splits the front's names.
        assertEquals("LEE ANN", field(result.getFields(), "LastName").getObject());
        assertEquals("MARY", field(result.getFields(), "FirstName").getObject());
    }

    public static DataField field(List<DataField> fields, String name) {
        for (DataField field : fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    // The host callbacks, as the SDK's ID extractor would hand them in.

    @Override public boolean shouldUseOriginal(ExtractionRequest request) { return false; }
    @Override public ImageData getImageData(ExtractionRequest request) { return front; }
    @Override public void onPerfectionError(ExtractionRequest request, Exception error) { frontError = error; }

    @Override public ImagePerfectionProfile getPerfectionProfile(ExtractionRequest request) {
        ImagePerfectionProfile profile = new ImagePerfectionProfile();
        profile.setIpOperations("_DoGrayOutput_");
        return profile;
    }

    @Override public String getCountryCode(ExtractionRequest req) { return "USA"; }
    @Override public Image getImage(ExtractionRequest req) { return front.image; }

    @Override public void onClassified(ExtractionRequest req, Classification c, Exception exception) {
        primary = c;
        primaryError = exception;
    }

    @Override public Classification getPrimaryResult() { return primary; }
    @Override public Exception getPrimaryError() { return primaryError; }
    @Override public Classification getSecondaryResult() { return secondary; }
    @Override public Exception getSecondaryError() { return secondaryError; }
    @Override public void setSecondaryResult(ExtractionRequest request, Classification result) { secondary = result; }
    @Override public void setSecondaryError(ExtractionRequest request, Exception error) { secondaryError = error; }
    @Override public void setSubProjectName(ExtractionRequest request, String name) { subProject = name; }
    @Override public void setPrimaryError(ExtractionRequest request, Exception error) { primaryError = error; }

    @Override public void setPrimaryResult(ExtractionRequest request, Classification result) {
        primary = result;
        request.setClassification(result);
    }

    @Override public String getClassId(ExtractionRequest request) { return primary.getClassId(); }
    @Override public String getProjectName(ExtractionRequest request) { return "CombinedIDs"; }

    @Override public void onExtractionComplete(ExtractionRequest request, List<DataField> fields, Exception e) {
        frontFields = new ArrayList<>(fields);
        frontError = e;
    }

    private final FieldRecognitionTask.RecognitionHost backHost = new FieldRecognitionTask.RecognitionHost() {
        @Override public boolean shouldSkip(ExtractionRequest request) { return false; }
        @Override public Image getImage(ExtractionRequest request) { return back; }
        @Override public boolean isPreview(ExtractionRequest request) { return false; }

        @Override public void onRecognitionComplete(ExtractionRequest request, List<DataField> fields, ImageField face,
                Exception e) {
            backFields = fields == null ? new ArrayList<>() : new ArrayList<>(fields);
            backError = e;
        }
    };

    @Override public boolean canCorrect(ExtractionRequest req) { return true; }
    @Override public NameFields getFields(ExtractionRequest req) { return new Names(frontFields); }
    @Override public NameFields getSwappedFields(ExtractionRequest req) { return new Names(backFields); }

    @Override public void onComplete(ExtractionRequest req, Exception exception) {
        req.setDataFields(frontFields);
        req.setErrors(new AggregateException(frontError != null ? frontError : exception, backError));
    }

    /** The name fields of one side, found and replaced by name. */
    static class Names extends NameFieldCorrector.CorrectorCallback.NameFields {
        private final List<DataField> fields;

        Names(List<DataField> fields) {
            this.fields = fields;
        }

        private void set(String name, DataField value) {
            fields.remove(field(fields, name));
            fields.add(new DataField(name, value.getObject(), value.getConfidence(), value.getLocation()));
        }

        @Override public DataField getFirstField() { return field(fields, "FirstName"); }
        @Override public DataField getMiddleField() { return field(fields, "MiddleName"); }
        @Override public DataField getLastField() { return field(fields, "LastName"); }
        @Override public void setFirstField(DataField field) { set("FirstName", field); }
        @Override public void setMiddleField(DataField field) { set("MiddleName", field); }
        @Override public void setLastField(DataField field) { set("LastName", field); }
    }
}
