package com.cyvaren.mobilecapture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaren.mobile.sdk.logistics.CaptureServerHost;
import com.cyvaren.mobile.sdk.logistics.GiftCardServiceHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the app the way Android would, from the launcher activity
 * that the manifest names, follows the screens it opens until one stays, prints what that screen
 * shows and writes a picture of it to target/first-screen.png. The capture server and the
 * gift-card service are the stand-ins under stubs/, on 127.0.0.1, and the app's server settings
 * point at them. Kept out of the plain test run; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HttpServer captureServer = CaptureServerHost.start(0, new File("stubs/data/capture-server"), new File("target/capture-server-jobs"));
        HttpServer giftCardService = GiftCardServiceHost.start(0, new File("stubs/data/gift-card-service"));
        String server = "http://127.0.0.1:" + captureServer.getAddress().getPort() + "/KFS/axis2/services/";
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.initialize(context);
        // The first-run defaults go in first, so that the login screen keeps the stand-in address.
        prefs.resetPreferences(context);
        prefs.putStringValue(prefs.userUrlKey, server);
        prefs.putStringValue(prefs.userHostnameKey, "127.0.0.1");
        prefs.putStringValue(prefs.kfxUrlKey, server);
        prefs.putStringValue(prefs.kfxHostnameKey, "127.0.0.1");
        prefs.putStringValue("giftcard_url", "http://127.0.0.1:" + giftCardService.getAddress().getPort() + "/giftcard/");
        System.out.println("Capture server: " + server);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = open(launch);
        // A screen that finishes at once (the launcher) hands on to the one it started.
        while (screen.isFinishing()) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null)
                break;
            screen = open(next);
        }

        View root = screen.getWindow().getDecorView();
        System.out.println("First screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        File picture = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            draw(root).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + picture.getAbsolutePath());
        captureServer.stop(0);
        giftCardService.stop(0);
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }

    private Bitmap draw(View root) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
