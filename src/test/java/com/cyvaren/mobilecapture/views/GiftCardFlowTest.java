/*
 * Drives one gift card through the app from camera frame to balance, all under Robolectric. A Code
 * 128 barcode is drawn on a white bitmap, saved as a PNG, and its path is published in the
 * camera.frame system property. A gift card HTTP service is started on a free port, and its URL
 * goes into the app preferences. The test then steps through the splash, capture, preview and card
 * information screens by hand, building each activity from the intent the previous one started and
 * handing results back with receiveResult. The helper field finds an information row by its label;
 * stopService ends the service and clears the gift card manager after each test.
 */
package com.cyvaren.mobilecapture.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaren.mobile.sdk.logistics.GiftCardServiceHost;
import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.GiftCardManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** Gift cards (US locale): the card captured, previewed, processed and read, then its balance asked for. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardFlowTest {
    /**
     * Gives each test a fresh directory that JUnit deletes afterwards; the card PNG is written
     * there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Started on port 0 by the test and stopped in stopService.
     */
    private HttpServer service;

    @After
    public void stopService() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        service.stop(0);
        // Clears state held by the shared GiftCardManager instance, such as the card type selected
        // in the test.
        GiftCardManager.getInstance(null).cleanup();
    }

    @Test
    public void cardCapturedReadAndBalanceShown() throws Exception {
        // Encodes the card text as a 600 by 120 matrix; the information screen must later show the
        // part before the semicolon, 6006491234567890, as the card number.
        BitMatrix bars = new Code128Writer().encode("6006491234567890;48213307", BarcodeFormat.CODE_128, 600, 120);
        // The card is 700 by 440 and the barcode is copied in at an offset of (50, 160), so the
        // bars cover x 50 to 649 and y 160 to 279, leaving a white margin on every side.
        Bitmap card = Bitmap.createBitmap(700, 440, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.WHITE);
        for (int x = 0; x < 600; x++)
            for (int y = 0; y < 120; y++)
                if (bars.get(x, y))
                    card.setPixel(x + 50, y + 160, Color.BLACK);
        File frame = folder.newFile("card.png");
        try (FileOutputStream out = new FileOutputStream(frame)) {
            // PNG is lossless and ignores the quality argument, so the bars keep their exact black
            // and white pixels.
            card.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("camera.frame", frame.getPath());
        // Port 0 lets the system pick a free port; the service answers from the files under
        // stubs/data/gift-card-service.
        service = GiftCardServiceHost.start(0, new File("stubs/data/gift-card-service"));
        AppPreferences.getInstance().initialize(context);
        // The URL is built from the port actually bound, so the app's requests reach this service.
        AppPreferences.getInstance().putStringValue("giftcard_url", "http://127.0.0.1:" + service.getAddress().getPort() + "/giftcard/");
        GiftCardManager.getInstance(null).setSelectedGiftCard(context.getString(R.string.starbucks));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        // Takes the intent the splash screen started off its queue; the test builds the capture
        // screen itself with the extras the gift card list would pass.
        shadowOf(splash).getNextStartedActivity();
        // As the gift card list starts it.
        Intent start = new Intent(context, Capture.class).putExtra("IsGiftcard", true).putExtra("Giftcardcount", 0);
        ActivityController<Capture> capture = Robolectric.buildActivity(Capture.class, start).setup();
        // Waits until capture has started its next screen, the preview, without taking that intent
        // off the queue.
        CaptureFlowTest.await(() -> shadowOf(capture.get()).peekNextStartedActivity() != null);
        Intent previewIntent = shadowOf(capture.get()).getNextStartedActivity();
        GiftCardPreviewActivity preview = Robolectric.buildActivity(GiftCardPreviewActivity.class, previewIntent).setup().get();
        preview.findViewById(R.id.gc_rl_image_use_layout).performClick();
        CaptureFlowTest.await(preview::isFinishing);
        // The app's result codes are ordinals of Globals.ResultState, not the platform RESULT_OK.
        assertEquals(Globals.ResultState.RESULT_OK.ordinal(), shadowOf(preview).getResultCode());
        // Robolectric does not pass results between activities, so the preview's code and intent
        // are handed to capture here.
        shadowOf(capture.get()).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(shadowOf(capture.get()).getResultIntent().getBooleanExtra("IsGiftcard", false));

        // Built without an intent, so what it shows comes from the app state left by the earlier
        // steps.
        GiftCardInformation info = Robolectric.buildActivity(GiftCardInformation.class).setup().get();
        assertEquals("6006491234567890", field(info, context.getString(R.string.cardNumber)).getText().toString());
        info.findViewById(R.id.gcinfo_rl_image_getbalance_layout).performClick();
        // The null check runs first because the balance row exists only after the service's answer
        // has been shown; until then field returns null.
        CaptureFlowTest.await(() -> field(info, context.getString(R.string.balance)) != null
                && field(info, context.getString(R.string.balance)).getText().toString().contains("25.50"));
    }

    /**
     * Walks the rows under fieldsParent and compares each row's field_name text to the label,
     * ignoring case. Returns the field_value view of the first match, or null when no row matches
     * or there are no rows.
     */
    static TextView field(GiftCardInformation info, String label) {
        ViewGroup rows = info.findViewById(R.id.fieldsParent);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.field_name)).getText().toString().equalsIgnoreCase(label))
                return row.findViewById(R.id.field_value);
        }
        return null;
    }
}
