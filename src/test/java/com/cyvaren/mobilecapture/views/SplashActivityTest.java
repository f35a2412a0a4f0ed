/*
 * Drives SplashActivity with Robolectric along three paths. A second plain launch with the coach
 * flag off opens HomeActivity. A mobilecapture link carrying kfs_url and user_name waits on a
 * dialog, and its cancel or OK button decides whether the server preferences are stored. A
 * QuickPreviewActivity created without an initialized AppSession finishes and starts
 * SplashActivity. All steps share the AppPreferences singleton, so later steps of a test read what
 * earlier ones wrote.
 */
package com.cyvaren.mobilecapture.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.AppSession;
import com.cyvaren.mobilecapture.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void freshPreferences() {
        // The preferences are a singleton: each test gives it this test's application.
        AppPreferences.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the whole start-up lifecycle and fails unless the splash finished itself during it. It
     * then returns the intent the splash started, or null when it started none.
     */
    private Intent launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void laterRunOpensTheHomeScreen() {
        // The target of this first launch is not checked; the launch only makes the second one a
        // later run.
        launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        AppPreferences.getInstance().putBoolean("show_coach_screen", false);
        Intent next = launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void customUrlLaunchAsksBeforeItChangesTheAccountThenSavesOrRestores() {
        String url = "http://127.0.0.1:8080/KFS/axis2/services/";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("mobilecapture://open?kfs_url=" + url + "&user_name=alice"));
        AppPreferences preferences = AppPreferences.getInstance();
        // Cancel runs before OK, so the cancel pass can check that kfx_url is not the link's URL
        // and that the flag is false before OK has stored either.
        for (int button : new int[] {R.id.btn_alert_dialog_cancel, R.id.btn_alert_dialog_ok}) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
            assertFalse(splash.isFinishing());
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            assertTrue(splash.isFinishing());
            // Worked through: for cancel the right side is false, so kfx_url must differ from the
            // link's URL; for OK it is true, so the two must match.
            assertEquals(url.equals(preferences.getString("kfx_url")), button == R.id.btn_alert_dialog_ok);
            assertEquals(preferences.getBoolean("app launched from url", false), button == R.id.btn_alert_dialog_ok);
        }
        // These are checked only after the loop, so after OK; alice is the link's user_name.
        assertEquals("alice", preferences.getString("kfx_username"));
        assertEquals("KFS", preferences.getString("kfx_servertype"));
        // The same link again changes nothing: it is saved without a question.
        preferences.putStringValue("kfx_servertype", "KTA");
        // launch() fails unless the splash finishes during setup, so no dialog waited this time.
        // KTA turning back into KFS shows that the link's values were written again.
        launch(view);
        assertEquals("KFS", preferences.getString("kfx_servertype"));
    }

    @Test
    public void screenWithoutSessionHandsOnToTheSplashScreen() throws Exception {
        // As after the process was ended: the screen comes back, the session does not.
        Field initialized = AppSession.class.getDeclaredField("initialized");
        // getDeclaredField finds the field whatever its access, and setAccessible lets it be
        // written. The target passed to set is null because the field is static.
        initialized.setAccessible(true);
        initialized.set(null, false);
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), QuickPreviewActivity.class)
                .putExtra("url", "page.jpg").putExtra("page_id", 1L);
        // Only create() runs, because the screen already finishes within it; destroy() at the end
        // releases it.
        ActivityController<QuickPreviewActivity> screen = Robolectric.buildActivity(QuickPreviewActivity.class, preview).create();
        assertTrue(screen.get().isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        screen.destroy();
    }
}
