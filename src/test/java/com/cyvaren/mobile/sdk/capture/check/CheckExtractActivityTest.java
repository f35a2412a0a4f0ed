/*
 * Drives CheckExtractActivity under Robolectric with images put into MemoryImageStorage, and reads
 * back the single TextView it shows as its result. One test passes a lone front image with no
 * parameters. The other marks the capture as the back side and points the reverse-side check at a
 * stored front. It expects both sizes and a session id, then an error text when the stored front
 * id can't be found.
 */
package com.cyvaren.mobile.sdk.capture.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaren.kmc.ken.engines.data.CheckSide;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.capture.ExtractActivity;
import com.cyvaren.mobile.sdk.capture.MemoryImageStorage;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckExtractActivityTest {

    /**
     * Stores a blank bitmap of the given size and returns the id the activity is given. The images
     * have no content, so the tests compare the reported sizes, not the pixels.
     */
    private static String store(int width, int height) {
        return new MemoryImageStorage().storeImage(new Image(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }

    private static String shown(String imageId, CheckParameters parameters) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckExtractActivity.class)
                .putExtra(ExtractActivity.EXTRA_IMAGE_ID, imageId).putExtra(ExtractActivity.EXTRA_PARAMETERS, parameters);
        CheckExtractActivity activity = Robolectric.buildActivity(CheckExtractActivity.class, intent).setup().get();
        // The result text is read from the first child of the content view, so the casts fail if
        // the activity puts anything else there.
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void extractsTheOneSideItIsGiven() {
        // With null parameters only the front is reported, here 40x20, and no line mentions a
        // back.
        String text = shown(store(40, 20), null);
        assertTrue(text, text.startsWith("FrontSize: 40x20\nFrontChecksum: "));
        assertTrue(text, !text.contains("Back"));
    }

    @Test
    public void sendsTheStoredFrontFirstWhenTheCaptureIsTheBack() {
        CheckParameters parameters = new CheckParameters();
        parameters.side = CheckSide.BACK;
        parameters.reverseSideCheck = new CheckParameters.ReverseSideCheck();
        parameters.reverseSideCheck.processedImageId = store(40, 20);
        parameters.extractionParameters = new ExtractionParameters();
        parameters.extractionParameters.useKta = true;
        String text = shown(store(50, 25), parameters);
        // The (?s) flag lets .* cross the newlines after each checksum line. The match therefore
        // fixes only the order: front 40x20, back 50x25, then a session id made of word
        // characters.
        assertTrue(text, text.matches("(?s)FrontSize: 40x20\n.*BackSize: 50x25\n.*SessionId: \\w+\n"));

        // The same parameters object is reused with an id that was never stored, so only the
        // missing front differs from the run above.
        parameters.reverseSideCheck.processedImageId = "gone";
        assertEquals("No image of the front side", shown(store(50, 25), parameters));
    }
}
