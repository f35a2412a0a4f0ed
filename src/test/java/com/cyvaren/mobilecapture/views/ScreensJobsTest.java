/*
 * Walks the first-run tutorial, the help and about screens and the Assist list the way a user
 * reaches them, starting from the splash or home screen. Each new screen is checked to be the one
 * actually started, then built from that intent and let idle, so that every step follows on from
 * the previous one. The tests then check visible text, flags saved in preferences, the item that
 * was created and the next screen that was started.
 */
package com.cyvaren.mobilecapture.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** First-run tutorial, the help and about screens and Assist, reached as a user reaches them. */
public class ScreensJobsTest extends AppJobTest {

    /**
     * Asserts the next activity started by `from` is of the expected class, builds it from that
     * very intent, and runs pending work so that its views are filled in before the test reads
     * them.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunTutorialLeadsToTheHomeScreen() {
        // Setting this flag makes the splash screen route to the tutorial rather than straight to
        // home.
        prefs.putBoolean("show_coach_screen", true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        TutorialActivity tutorial = open(Robolectric.buildActivity(SplashActivity.class, launch).setup().get(), TutorialActivity.class);
        View getStarted = tutorial.findViewById(R.id.tv_tutorial_get_started);
        // Get started stays hidden until the last page is shown; index 2 is the third page, whose
        // text is checked next.
        assertFalse(getStarted.getVisibility() == View.VISIBLE);
        ((ViewPager) tutorial.findViewById(R.id.vp_tutorial)).setCurrentItem(2);
        assertEquals(tutorial.getString(R.string.tutorial_text_3), text(tutorial, R.id.tv_tutorial_text));
        getStarted.performClick();
        assertTrue(tutorial.isFinishing());
        HomeActivity home = open(tutorial, HomeActivity.class);
        assertTrue(shown(home) instanceof LoginFragment);
        // Finishing the tutorial clears the flag, so later launches skip it.
        assertFalse(prefs.getBoolean("show_coach_screen", true));
    }

    @Test
    public void helpAboutNoticesHelpAndLicenceShowTheirText() {
        HomeActivity home = start();
        click(home, R.id.iv_login_info_icon);
        assertTrue(shown(home) instanceof HelpAboutFragment);

        click(home, R.id.tv_about_kmc);
        AboutKmcActivity about = open(home, AboutKmcActivity.class);
        assertFalse(text(about, R.id.app_versionview).isEmpty());
        assertFalse(text(about, R.id.app_sdkversionview).isEmpty());
        about.findViewById(R.id.tv_right_btn).performClick();
        NoticesActivity notices = open(about, NoticesActivity.class);
        // The notices screen loads its HTML from the app's assets into the web view.
        assertEquals("file:///android_asset/notices.html", shadowOf((WebView) notices.findViewById(R.id.wv_notices_text)).getLastLoadedUrl());

        click(home, R.id.tv_help);
        open(home, HelpActivity.class);
        click(home, R.id.tv_license);
        LicenseAgreementActivity licence = open(home, LicenseAgreementActivity.class);
        assertFalse(text(licence, R.id.app_licenseview1).isEmpty());
        assertFalse(text(licence, R.id.app_licenseview11).isEmpty());

        // Back from the help and about pages returns home to the login fragment.
        click(home, R.id.iv_action_back_btn);
        assertTrue(shown(home) instanceof LoginFragment);
    }

    @Test
    public void assistCreatesItsItemAndOpensTheCamera() throws Exception {
        HomeActivity home = start();
        demoLogin(home);
        menu(home, R.string.title_help_cyvaren);
        // Assist is reached only after the alert raised by that menu entry is confirmed.
        confirmAlert();
        assertTrue(shown(home) instanceof AssistCyvarenFragment);
        ListView list = home.findViewById(R.id.doctypeHelpListView);
        // The list shows one row for each assist name.
        assertEquals(DocumentTypeManager.getInstance().getAssistNames().size(), list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        // Choosing the first row creates the current item with the assist form type and starts the
        // camera.
        assertEquals("AssistCyvaren_Form", DatabaseManager.getInstance().getItemEntity().getItemTypeName());
        assertEquals(Capture.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void assistListsNoRowsBeforeTheNamesAreKnown() throws Exception {
        HomeActivity home = start();
        demoLogin(home);
        // With no assist names set, the list is expected to show the empty-list message instead of
        // any rows.
        DocumentTypeManager.getInstance().setAssistNames(null);
        menu(home, R.string.title_help_cyvaren);
        confirmAlert();
        assertEquals(View.VISIBLE, home.findViewById(R.id.noDocsMsgLayout).getVisibility());
    }
}
