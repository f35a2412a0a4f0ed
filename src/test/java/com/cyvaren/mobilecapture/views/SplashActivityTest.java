package com.cyvaren.mobilecapture.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void freshPreferences() {
        // The preferences are a singleton: each test gives it this test's application.
        AppPreferences.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    private Intent launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void laterRunOpensTheHomeScreen() {
        launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        AppPreferences.getInstance().putBoolean("show_coach_screen", false);
        Intent next = launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void customUrlLaunchSetsTheServerPreferences() {
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mobilecapture://open?kfs_url=http://127.0.0.1:8080/KFS/axis2/services/&user_name=alice"));
        launch(view);
        AppPreferences preferences = AppPreferences.getInstance();
        assertEquals("http://127.0.0.1:8080/KFS/axis2/services/", preferences.getString("kfx_url"));
        assertEquals("alice", preferences.getString("kfx_username"));
        assertTrue(preferences.getBoolean("app launched from url", false));
    }

    @Test
    public void screenWithoutSessionHandsOnToTheSplashScreen() throws Exception {
        // As after the process was ended: the screen comes back, the session does not.
        Field initialized = AppSession.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), QuickPreviewActivity.class)
                .putExtra("url", "page.jpg").putExtra("page_id", 1L);
        ActivityController<QuickPreviewActivity> screen = Robolectric.buildActivity(QuickPreviewActivity.class, preview).create();
        assertTrue(screen.get().isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        screen.destroy();
    }
}
