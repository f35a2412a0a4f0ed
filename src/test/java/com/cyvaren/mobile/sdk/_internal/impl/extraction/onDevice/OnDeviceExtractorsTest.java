/*
 * Tests the on-device extractors against synthetic images: the quick extractor on a painted card,
 * the image and barcode steps through runSteps, and the input checks of ExtractorCore. runSteps
 * leaves the last callback's output in fields and error, so each assertion reads what the most
 * recent step reported.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.Base64Decoder;
import com.cyvaren.mobile.sdk._internal.extraction.id.BarCodeParser;
import com.cyvaren.mobile.sdk.barcode.BarCodeReader;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.idextraction.BarcodeExtractor;
import com.cyvaren.mobile.sdk.idextraction.IdExtractionPipelineTest;
import com.cyvaren.mobile.sdk.idextraction.IdImageExtractor;
import com.cyvaren.mobile.sdk.pipeline.ExtractionRequest;
import com.cyvaren.mobile.sdk.registry.IdClassRegistry;
import com.cyvaren.mobile.sdk.result.ExtractionResult;
import com.cyvaren.mobile.sdk.tasks.CancellationToken;
import com.cyvaren.mobile.sdk.tasks.Task2;

import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnDeviceExtractorsTest {
    /**
     * One engine, built from a reader, a parser and a Base64 decoder, serves every step of every
     * test.
     */
    private final BarCodeExtractor engine = new BarCodeExtractor(new BarCodeReader(), new BarCodeParser(), new Base64Decoder());
    /**
     * Callbacks overwrite these fields, and nothing resets them between runs.
     */
    private List<DataField> fields;
    private Exception error;

    /** A card with a skin-toned face and, if asked, text-like rows in its lower third. */
    static Image idCard(boolean face, boolean mrz) {
        // A 340 x 215 white card. The face is a 60 x 70 block at x 40..99, y 40..109. The MRZ rows
        // fill y 170..189, skipping every fourth row and darkening every third column, so they
        // look like dotted text lines.
        Bitmap bitmap = Bitmap.createBitmap(340, 215, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 215; y++) {
            for (int x = 0; x < 340; x++) {
                if (face && x >= 40 && x < 100 && y >= 40 && y < 110) {
                    bitmap.setPixel(x, y, 0xFFE0AC69);
                } else if (mrz && y >= 170 && y < 190 && y % 4 != 0 && x % 3 == 0) {
                    bitmap.setPixel(x, y, Color.BLACK);
                }
            }
        }
        return new Image(bitmap);
    }

    static <T> Task2<T> done(Task2<T> task) throws InterruptedException {
        // Blocks until the task finishes and returns it, so a result or an error can be read in
        // one expression.
        task.waitForCompletion();
        return task;
    }

    @Test
    public void quickExtractionFindsTheFacePhotoAndTheMrz() throws Exception {
        ImageQuickExtractor quick = new ImageQuickExtractor(RuntimeEnvironment.getApplication());
        ExtractionResult result = done(quick.extract(idCard(true, true), false)).getResult();
        assertEquals("Photo", result.getImageField().getName());
        // The photo's rect starts at x 34, to the left of the block painted from x 40.
        assertEquals(34f, result.getImageField().getLocation().getRect().left, 0.01f);
        assertEquals(List.of(ExtractionResult.ExtractionItem.MRZ), result.getItems());

        // With the second argument true only the face is looked for, so no items are listed.
        ExtractionResult faceOnly = done(quick.extract(idCard(true, true), true)).getResult();
        assertTrue(faceOnly.getItems().isEmpty());
        // Without the face block, no photo field is found.
        assertNull(done(quick.extract(idCard(false, true), false)).getResult().getImageField());
    }

    private void runSteps(Image image, String documentClass, BarCodeResult code) {
        // Both steps share one request; null arguments suffice because the callbacks supply the
        // country, the class and the images.
        ExtractionRequest request = new ExtractionRequest(null, null);
        new IdImageExtractor(engine, new IdImageExtractor.Callback2() {
            @Override public String getCountryCode(ExtractionRequest req) { return "USA"; }
            @Override public String getDocumentClass(ExtractionRequest req) { return documentClass; }
            @Override public Image getFrontImage(ExtractionRequest req) { return image; }
            @Override public void onResult(ExtractionRequest req, List<DataField> f, Exception e) { fields = f; error = e; }
        }).dispatch(request, new CancellationToken());
        // The barcode step runs only when a code is given, and its results replace those of the
        // image step.
        if (code != null) {
            new BarcodeExtractor(engine, new BarcodeExtractor.BarcodeCallback() {
                @Override public String getCountryCode(ExtractionRequest req) { return "USA"; }
                @Override public String getDocumentClass(ExtractionRequest req) { return documentClass; }
                @Override public List<BarCodeResult> getBarcodes(ExtractionRequest req) { return List.of(code); }
                @Override public void onResults(ExtractionRequest req, List<List<DataField>> f, List<Exception> e) {
                    // Only the first result list and the first error are kept.
                    fields = f.isEmpty() ? null : f.get(0);
                    error = e.isEmpty() ? null : e.get(0);
                }
            }).dispatch(request, new CancellationToken());
        }
    }

    @Test
    public void barcodeExtractionReadsTheIdBarcodeOfTheImage() throws Exception {
        runSteps(IdExtractionPipelineTest.card("FirstName:ANN\nLastName:LEE"), "ID", null);
        assertEquals("LEE", IdExtractionPipelineTest.field(fields, "LastName").getObject());

        // The barcode text is the Base64 of "FirstName:JO", which the engine's decoder turns back
        // into fields.
        String encoded = Base64.getEncoder().encodeToString("FirstName:JO".getBytes("UTF-8"));
        runSteps(null, "ID", new BarCodeResult(encoded, BarCodeType.QR_CODE));
        assertEquals("JO", IdExtractionPipelineTest.field(fields, "FirstName").getObject());

        // A passport carries no barcode, so nothing is read.
        runSteps(IdExtractionPipelineTest.card("FirstName:ANN"), "Passport", null);
        // fields still held the previous run's list, so these checks pass only because the image
        // step reported nulls for a passport.
        assertNull(fields);
        assertNull(error);
    }

    @Test
    public void noBarcodeAndBadBarcodeTextAreReported() throws Exception {
        // card(null) gives an image without barcode content, which is reported as no barcode
        // found.
        runSteps(IdExtractionPipelineTest.card(null), "ID", null);
        assertEquals(ErrorInfo.KMC_BC_NO_BARCODE_FOUND, ((KmcRuntimeException) error).getErrorInfo());
        // Plain text that yields no fields is reported as an invalid barcode string.
        runSteps(null, "ID", new BarCodeResult("no fields here", BarCodeType.PDF_417));
        assertEquals(ErrorInfo.KMC_CL_INVALID_BARCODE_STRING, ((KmcRuntimeException) error).getErrorInfo());
    }

    @Test
    public void extractorCoreChecksItsInputs() throws Exception {
        ExtractorCore core = new ExtractorCore(new IdClassRegistry(), new com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentFactory(),
                new com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentHandler());
        Image image = IdExtractionPipelineTest.card("LastName:LEE");
        // An empty class id fails with this message.
        assertEquals("No region, image or no class Id provided", done(core.extract("", "USA", image)).getError().getMessage());
        // A class id with four parts gives a null result rather than fields.
        assertNull(done(core.extract("a|b|c|d", "USA", image)).getResult());
        // The three-part class id in region|type|class form is accepted.
        List<DataField> found = done(core.extract("USA|ID|USA_ID", "USA", image)).getResult();
        assertEquals("LEE", IdExtractionPipelineTest.field(found, "LastName").getObject());
    }
}
