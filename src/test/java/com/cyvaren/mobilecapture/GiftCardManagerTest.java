/*
 * Exercises the gift card manager against a local HTTP gift card service. A barcode image is
 * submitted for extraction, then a balance is checked, and both results come back as messages on
 * the main looper. Setup points the gift card URL at the service and selects the brand before any
 * call, and received messages are queued for the await helper. Field values are looked up by
 * position in the manager's parallel name and value arrays.
 */
package com.cyvaren.mobilecapture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvaren.mobile.sdk.logistics.GiftCardServiceHost;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GiftCardManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer service;
    private final List<Message> answers = new ArrayList<>();
    private GiftCardManager manager;
    private final String brand = RuntimeEnvironment.getApplication().getString(R.string.starbucks);

    @Before
    public void startService() throws Exception {
        service = GiftCardServiceHost.start(0, new File("stubs/data/gift-card-service"));
        AppPreferences.getInstance().initialize(RuntimeEnvironment.getApplication());
        AppPreferences.getInstance().putStringValue("giftcard_url",
                "http://127.0.0.1:" + service.getAddress().getPort() + "/giftcard/");
        // Message.obtain copies each message because Android recycles it once the handler returns.
        manager = GiftCardManager.getInstance(new Handler(Looper.getMainLooper(), msg -> answers.add(Message.obtain(msg))));
        manager.setSelectedGiftCard(brand);
    }

    @After
    public void stopService() {
        service.stop(0);
        manager.cleanup();
    }

    private Message await() throws InterruptedException {
        // Up to 200 rounds of 20 ms, about four seconds, idling the main looper each round; if
        // nothing arrived, remove(0) throws and the test fails.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.remove(0);
    }

    private String field(String name) {
        // The names and values arrays are parallel, so a name's index gives its value; an unknown
        // name gives index -1 and an array index exception.
        return manager.getFieldValues()[Arrays.asList(manager.getFieldNames()).indexOf(name)];
    }

    @Test
    public void cardReadFromItsBarcodeThenItsBalanceChecked() throws Exception {
        // The encoded text is the card number and the PIN joined by a semicolon, which the test
        // expects to come back split into two fields.
        BitMatrix bars = new Code128Writer().encode("6006491234567890;48213307", BarcodeFormat.CODE_128, 600, 120);
        BufferedImage card = new BufferedImage(700, 220, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 700; x++)
            for (int y = 0; y < 220; y++)
                card.setRGB(x, y, x >= 50 && x < 650 && y >= 50 && y < 170 && bars.get(x - 50, y - 50) ? 0 : 0xffffff);
        File image = new File(folder.getRoot(), "giftcardprocessed.tiff");
        ImageIO.write(card, "tiff", image);

        manager.submitImageFile(image.getPath());
        Message extracted = await();
        assertEquals(Globals.Messages.MESSAGE_GIFTCARD_EXTRACTION_COMPLETED.ordinal(), extracted.what);
        assertEquals(Globals.ResultState.RESULT_OK.ordinal(), extracted.arg1);
        assertEquals("6006491234567890", field("CardNumber"));
        assertEquals("48213307", field("PinNumber"));

        // The balance check is given the same card number and PIN that extraction produced.
        manager.checkBalance(brand, "6006491234567890", "48213307");
        Message checked = await();
        assertEquals(Globals.Messages.MESSAGE_GIFTCARD_VALIDATION_COMPLETED.ordinal(), checked.what);
        assertEquals(Globals.ResultState.RESULT_OK.ordinal(), checked.arg1);
        assertEquals("25.50", field("Balance"));
    }

    @Test
    public void wrongPinAndBlankImageFail() throws Exception {
        manager.checkBalance(brand, "6006491234567890", "00000000");
        // A PIN the service does not accept comes back as RESULT_FAILED in arg1.
        assertEquals(Globals.ResultState.RESULT_FAILED.ordinal(), await().arg1);

        File blank = new File(folder.getRoot(), "blank.png");
        // A new TYPE_INT_RGB image is all black, so extraction has no barcode to read.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", blank);
        manager.submitImageFile(blank.getPath());
        assertEquals(Globals.ResultState.RESULT_FAILED.ordinal(), await().arg1);
    }
}
