/*
 * Builds card images that carry a QR code of "Key:Value" lines and runs them through the ID
 * extractor returned by IdExtractorBinder. Whatever the listener receives is captured in the
 * result and errors fields. The tests cover a clean front and back, a run cancelled before it
 * starts, a back with no code, and names without a middle name. The asserts read the fields right
 * after extractData returns, so they rely on the listener having been called by then.
 */
package com.cyvaren.mobile.sdk.idextraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ExtractionModule;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.IdExtractorBinder;
import com.cyvaren.mobile.sdk.extract.id.AggregateException;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.IdExtractionParameters;
import com.cyvaren.mobile.sdk.extract.id.OnDeviceIdExtractor;
import com.cyvaren.mobile.sdk.result.ExtractionResult;
import com.cyvaren.mobile.sdk.tasks.CancellationToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hands a card's two sides to the SDK's ID extractor, as its module's binding gives it out. */
@RunWith(RobolectricTestRunner.class)
public class IdExtractionPipelineTest {
    /**
     * Both fields are set only by the listener, so they stay null if it hasn't run.
     */
    private ExtractionResult result;
    private AggregateException errors;

    /** A card-shaped image with the text as a QR code; null text gives a blank card. */
    public static Image card(String text) throws Exception {
        // The 340x215 card leaves room for the 200x200 code drawn at offset (10,7), which ends at
        // x 210 and y 207.
        Bitmap bitmap = Bitmap.createBitmap(340, 215, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    // One pixel is set per module of the matrix, black where the bit is set. White
                    // is also written, though the bitmap is already white.
                    bitmap.setPixel(x + 10, y + 7, code.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        return new Image(bitmap);
    }

    private void extract(Image front, Image back, CancellationToken token) {
        ExtractionModule module = new ExtractionModule();
        // A new ExtractionModule is made on each call and given both to the binder and to the
        // extractor it wraps.
        IdExtractorBinder.provideIdExtractor(module, new OnDeviceIdExtractor(module)).extractData(
                new IdExtractionParameters(front, back, "USA"), (extracted, failures) -> {
                    result = extracted;
                    errors = failures;
                }, token);
    }

    @Test
    public void frontAndBackRunThroughEveryStepToTheListener() throws Exception {
        extract(card("FirstName:JOHN\nMiddleName:PAUL\nLastName:SMITH"),
                card("LastName:SMITH\nFirstName:JON\nMiddleName:PAUL\nLicense:D1234"), new CancellationToken());
        assertEquals("USA_ID", result.getClassifierName());
        assertEquals(List.of(ExtractionResult.ExtractionItem.BARCODE), result.getItems());
        // The front spells JOHN and the back JON; the expected FirstName is the front's value.
        assertEquals("JOHN", field(result.getFields(), "FirstName").getObject());
        // ClassId comes in the same pipe-separated form that ClassIdParserTest parses.
        assertEquals("USA|ID|USA_ID", field(result.getFields(), "ClassId").getObject());
        assertNull(errors.getFrontError());
        assertNull(errors.getBackError());
    }

    @Test
    public void aCancelledRunReportsTheCancelForEachSide() throws Exception {
        CancellationToken token = new CancellationToken();
        // The token is cancelled before extractData is called, so each side reports the cancel
        // rather than a decoded result.
        token.cancel();
        extract(card(null), card(null), token);
        // The listener still receives a result object, only with null fields.
        assertNull(result.getFields());
        assertEquals(ErrorInfo.KMC_EV_CANCEL_OPERATION_SUCCESS, ((KmcRuntimeException) errors.getFrontError()).getErrorInfo());
        assertEquals(ErrorInfo.KMC_EV_CANCEL_OPERATION_SUCCESS, ((KmcRuntimeException) errors.getBackError()).getErrorInfo());
    }

    @Test
    public void aFailedRecognitionReachesTheListenerAsAnError() throws Exception {
        extract(card("FirstName:ANN\nMiddleName:MARY JO\nLastName:LEE"), card(null), new CancellationToken());
        // The blank back yields no barcode, and this arrives as the back error rather than as an
        // exception from extractData.
        assertEquals(ErrorInfo.KMC_BC_NO_BARCODE_FOUND, ((KmcRuntimeException) errors.getBackError()).getErrorInfo());
        // Once one side fails, the items list is empty, even though the front decoded.
        assertTrue(result.getItems().isEmpty());
        // With no swapped names the corrector re-splits the front's names.
        assertEquals("LEE ANN", field(result.getFields(), "LastName").getObject());
        // Traced: FirstName ANN, MiddleName MARY JO and LastName LEE on the front give LastName
        // "LEE ANN" and FirstName "MARY".
        assertEquals("MARY", field(result.getFields(), "FirstName").getObject());
    }

    @Test
    public void aNameWithoutMiddleNameIsKeptWithOrWithoutABack() throws Exception {
        extract(card("FirstName:JOHN\nLastName:SMITH"), card("LastName:SMITH\nFirstName:JOHN"), new CancellationToken());
        assertNull(errors.getFrontError());
        assertEquals("SMITH", field(result.getFields(), "LastName").getObject());

        // The same front is run with a blank back, and the last name stays SMITH in both runs.
        extract(card("FirstName:JOHN\nLastName:SMITH"), card(null), new CancellationToken());
        assertNull(errors.getFrontError());
        assertEquals("SMITH", field(result.getFields(), "LastName").getObject());
    }

    /**
     * Linear search by exact, case-sensitive name that returns null when the name is absent. A
     * missing field therefore shows up as a NullPointerException at getObject.
     */
    public static DataField field(List<DataField> fields, String name) {
        for (DataField field : fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }
}
