package com.cyvaren.mobilecapture.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.cyvaren.mobilecapture.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void firstRunOpensTheTutorial() {
        Intent next = launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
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
}
