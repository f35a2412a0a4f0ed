/*
 * Exercises the settings screen reached from the drawer, both after a login to the demo server and
 * after an offline start from stored user details. Options are changed through the views, then the
 * screen is left and reopened to check that the values were saved and are shown again. Which
 * toggles can be changed depends on the advanced settings the server supplies; without them those
 * toggles stay disabled, while the favourites toggle still writes its preference.
 */
package com.cyvaren.mobilecapture.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.EditText;

import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.utilities.AppHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The settings screen from the drawer after a login to the demo server. */
public class SettingsJobsTest extends AppJobTest {

    /**
     * Reads the checked state of any toggle-like view on the home screen.
     */
    private static boolean checked(HomeActivity home, int id) {
        return ((CompoundButton) home.findViewById(id)).isChecked();
    }

    @Test
    public void optionsAreSavedAndShownAgainAndTheServerLocksSome() throws Exception {
        HomeActivity home = start();
        demoLogin(home);
        menu(home, R.string.menu_settings);
        assertTrue(shown(home) instanceof SettingsFragment);
        // The server's advanced settings let the user change review original and lock batch mode.
        assertTrue(home.findViewById(R.id.tb_review_original_option).isEnabled());
        assertFalse(home.findViewById(R.id.tb_show_batch_mode_option).isEnabled());
        assertTrue(checked(home, R.id.tb_review_original_option));
        assertEquals("ann@example.org", ((EditText) home.findViewById(R.id.emaileditText)).getText().toString());

        type(home, R.id.et_manual_capture_timer, "42");
        // "42" selected and "9" typed over it.
        ((EditText) home.findViewById(R.id.et_manual_capture_timer)).getText().replace(0, 2, "9");
        click(home, R.id.tb_review_original_option);
        click(home, R.id.tb_favourite_option);

        // Going to Scan and back rebuilds the settings screen, so the assertions below read saved
        // values rather than the live edits.
        menu(home, R.string.menu_scan_docs);
        menu(home, R.string.menu_settings);
        assertEquals("9", ((EditText) home.findViewById(R.id.et_manual_capture_timer)).getText().toString());
        assertFalse(checked(home, R.id.tb_review_original_option));
        assertTrue(checked(home, R.id.tb_favourite_option));
        // Asserts that the drawer's favourites entry answers once the favourites option has been
        // turned on.
        assertTrue(menu(home, R.string.menu_fav_docs));
    }

    @Test
    public void withoutStoredAdvancedSettingsTheOptionsStayLockedAndFavouritesStillToggle() throws Exception {
        // The demo user's stored row holds document types but no advanced settings; the app starts offline.
        prefs.putStringValue("usr_email", "ann@example.org");
        prefs.putBoolean("explicit_logout", false);
        prefs.putStringValue("last loggedin user", "demo.user");
        prefs.putStringValue("last loggedin hostname", "127.0.0.1");
        prefs.putStringValue("last loggedin servertype", "KFS");
        DocumentTypeManager.getInstance().setNames(new ArrayList<>(List.of("Invoice")));
        // Stores only the document-type list for the user, which leaves no advanced settings
        // behind.
        AppHelper.getInstance().saveDocumentTypes(context, DatabaseManager.getInstance(), prefs, DocumentTypeManager.getInstance());
        setNetwork(false);
        HomeActivity home = start();
        menu(home, R.string.menu_settings);
        assertFalse(home.findViewById(R.id.tb_review_original_option).isEnabled());
        click(home, R.id.tb_favourite_option);
        // The favourites toggle writes its preference even though the server-controlled options
        // are disabled.
        assertTrue(prefs.getBoolean("favourite_enabled", false));
    }
}
