package com.cyvaren.mobilecapture.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.advancedsettings.AdvancedSettingsManager;
import com.cyvaren.mobilecapture.sdk.kmc.model.PendingCaseSummary;
import com.cyvaren.mobilecapture.utilities.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Log in, log out and the automatic login, from the launcher through the login screen. */
public class LoginJobsTest extends AppJobTest {

    /**
     * Checks every broadcast the application has sent so far for the action; returns false when
     * none was sent.
     */
    private boolean broadcastSent(String action) {
        return shadowOf((android.app.Application) context).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void demoLoginRefusesABadAddressThenShowsTheHomeList() throws Exception {
        HomeActivity home = start();
        assertTrue(shown(home) instanceof LoginFragment);
        type(home, R.id.emaileditText, "not-an-address");
        click(home, R.id.btn_login);
        // The address is rejected with a toast before any login is tried.
        assertEquals(home.getString(R.string.toast_error_invalid_email), ShadowToast.getTextOfLatestToast());

        demoLogin(home);
        assertTrue(DocumentTypeManager.getInstance().getDocumentNames().size() > 0);
        assertEquals("demo.user", DatabaseManager.getInstance().getUserInformationEntity().getUserName());
        // The demo login also loads the advanced settings, with DETECT set for glare reduction.
        assertEquals("DETECT", AdvancedSettingsManager.getInstance().mReduceGlare);
    }

    @Test
    public void ownKtaServerShowsTheServersErrorForAWrongPasswordThenLogsIn() throws Exception {
        HomeActivity home = start();
        click(home, R.id.usekofaxSwitch);
        // The password block is locked while the network is gone and usable again when it comes back.
        setNetwork(false);
        assertFalse(home.findViewById(R.id.passwordlayout).isEnabled());
        setNetwork(true);
        assertTrue(home.findViewById(R.id.passwordlayout).isEnabled());
        // Clears the URL so the host name and port typed below are used instead.
        type(home, R.id.urleditText, "");
        click(home, R.id.tv_server_type);
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Robolectric shows no popup to tap, so the KTA item is passed straight to the menu's
        // click listener.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.server_type_kta));
        type(home, R.id.serverhostnameeditText, "127.0.0.1");
        // The port is the one the test server actually bound.
        type(home, R.id.porteditText, String.valueOf(host.getAddress().getPort()));
        type(home, R.id.usernameeditText, "jsmith");
        type(home, R.id.passwordeditText, "wrong");
        click(home, R.id.btn_login);
        await(() -> alertMessage() != null);
        // A wrong password gives the server's login error in an alert, and the login screen stays.
        assertEquals(home.getString(R.string.KMC_LO_USER_LOGIN_ERROR), alertMessage());
        assertTrue(shown(home) instanceof LoginFragment);

        // The alert is confirmed before trying again, so it is not read a second time.
        confirmAlert();
        type(home, R.id.passwordeditText, "Secret-1");
        click(home, R.id.btn_login);
        await(() -> shown(home) instanceof ScanDocumentsFragment);
        assertEquals("KTA", DatabaseManager.getInstance().getUserInformationEntity().getServerType());
    }

    @Test
    public void logoutThenOfflineLoginWithStoredDataThenOnlineAgainThroughThePrompt() throws Exception {
        HomeActivity home = start();
        demoLogin(home);
        // The names are copied from the online session so they can be compared with the ones
        // stored for the offline login.
        List<String> names = new ArrayList<>(DocumentTypeManager.getInstance().getDocumentNames());
        // menu returns whether the drawer has that entry; logout is present online and, as checked
        // below, absent offline.
        assertTrue(menu(home, R.string.menu_logout));
        confirmAlert();
        await(() -> shown(home) instanceof LoginFragment);
        assertFalse(processor.isLoggedIn());

        setNetwork(false);
        click(home, R.id.btn_login);
        // With no network the login finishes at once, without waiting, on the stored data.
        assertTrue(shown(home) instanceof ScanDocumentsFragment);
        assertEquals(Globals.AppLoginStatus.LOGIN_OFFLINE, Globals.appLoginStatus);
        assertEquals(names, DocumentTypeManager.getInstance().getDocumentNames());
        assertFalse(menu(home, R.string.menu_logout));

        setNetwork(true);
        // The network coming back during an offline session raises the prompt to go online;
        // confirming it returns to the login screen.
        assertEquals(home.getString(R.string.app_msg_online_msg), alertMessage());
        confirmAlert();
        assertTrue(shown(home) instanceof LoginFragment);
    }

    @Test
    public void aStartAfterALoginWithoutLogoutLogsInByItselfOnlineAndOffline() throws Exception {
        demoLogin(start());
        // The app ends without a logout; the next start logs in again.
        processor.logout(false);
        await(() -> !processor.isLoggedIn());
        HomeActivity online = start();
        await(() -> shown(online) instanceof ScanDocumentsFragment && processor.isLoggedIn());
        // The network goes: the home list tells so.
        setNetwork(false);
        // Losing the network while online shows the no-connection banner on the home list.
        assertEquals(android.view.View.VISIBLE, online.findViewById(R.id.tv_no_internet_connection).getVisibility());

        processor.logout(false);
        await(() -> !processor.isLoggedIn());
        // The same start with no network lands on the home list offline, with the stored types.
        HomeActivity offline = start();
        assertTrue(shown(offline) instanceof ScanDocumentsFragment);
        assertEquals(Globals.AppLoginStatus.LOGIN_OFFLINE, Globals.appLoginStatus);
        assertTrue(DocumentTypeManager.getInstance().getDocumentNames().contains("Invoice"));
    }

    @Test
    public void theLegacyImportLandsOnTheHomeListAndPendingListsTheItem() throws Exception {
        File caseFolder = new File(context.getFilesDir(), "old-case");
        // The legacy data is two small PNG pages in files/old-case plus a caselist file holding
        // one serialized PendingCaseSummary for that folder.
        caseFolder.mkdirs();
        for (String name : new String[] {"p1-raw.png", "p2-raw.png"})
            try (FileOutputStream out = new FileOutputStream(new File(caseFolder, name))) {
                android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), "caselist")))) {
            out.writeObject(new PendingCaseSummary("old-case", "Case 1", "Invoice"));
        }
        HomeActivity home = start();
        type(home, R.id.emaileditText, "ann@example.org");
        click(home, R.id.btn_login);
        // String.valueOf turns the alert's CharSequence message into text that can be compared
        // with the import question.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && home.getString(R.string.str_msg_do_you_want_to_import_existing_data)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shown(home) instanceof ScanDocumentsFragment);

        assertTrue(menu(home, R.string.menu_pending_docs));
        android.widget.GridView grid = shown(home).getView().findViewById(R.id.lv_pending_docs);
        assertEquals(1, grid.getAdapter().getCount());
        // The imported case shows in the pending grid with its Invoice type.
        assertEquals("Invoice", ((android.widget.TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.doctypenametextview)).getText().toString());
    }

    @Test
    public void offlineLoginWithoutStoredDataIsRefused() throws Exception {
        setNetwork(false);
        HomeActivity home = start();
        type(home, R.id.emaileditText, "ann@example.org");
        click(home, R.id.btn_login);
        // With no network and nothing stored from an earlier login, the login is refused in an
        // alert and the login screen stays.
        assertEquals(home.getString(R.string.app_msg_invalid_only_once_session_msg), alertMessage());
        assertTrue(shown(home) instanceof LoginFragment);
    }

    @Test
    public void aSessionOlderThanADayEndsWhenTheHomeListShowsAgain() throws Exception {
        HomeActivity home = start();
        demoLogin(home);
        // Moves the last sync back 23 hours; going to settings and back to the home list checks
        // the session's age, and it is still online.
        home.lastSyncTime.add(Calendar.HOUR, -23);
        menu(home, R.string.menu_settings);
        menu(home, R.string.menu_scan_docs);
        assertTrue(processor.isLoggedInOnline());

        // One more hour makes 24 in all, and the next return to the home list ends the session and
        // shows the login screen.
        home.lastSyncTime.add(Calendar.HOUR, -1);
        menu(home, R.string.menu_settings);
        menu(home, R.string.menu_scan_docs);
        await(() -> shown(home) instanceof LoginFragment);
        assertFalse(processor.isLoggedIn());
    }

    @Test
    public void aRenewedSessionIsBroadcastAndTheHomeListShowsAgain() throws Exception {
        HomeActivity home = start();
        demoLogin(home);
        menu(home, R.string.menu_settings);
        // Logging out with true renews the session: the broadcast is sent, the home list stays and
        // the processor is online.
        processor.logout(true);
        await(() -> broadcastSent("com.cyvaren.kmc.CUSTOM_INTENT_LOGIN_UPDATED"));
        assertTrue(shown(home) instanceof ScanDocumentsFragment);
        assertTrue(processor.isLoggedInOnline());
    }

    /** Starts the app from a mobilecapture:// link and answers OK when it asks. */
    private HomeActivity startFromLink(String url, String query) {
        // The URL goes into the link as it is, followed by the caller's query.
        android.net.Uri link = android.net.Uri.parse("mobilecapture://open?kfs_url=" + url + "&" + query);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // A splash screen that does not finish is waiting on an alert, which is answered with OK.
        if (!splash.isFinishing())
            confirmAlert();
        // The home screen is built from the intent the splash screen started, then the main looper
        // is idled.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        return home;
    }

    @Test
    public void aLinkWithAWrongPasswordOnAFreshInstallKeepsItsSettingsAndTheRightOneLogsInAsKfs() throws Exception {
        String url = prefs.getString("usr_url");
        // Clearing superuser matches a fresh install before the link is opened.
        prefs.putStringValue("superuser", "");
        startFromLink(url, "user_name=jsmith&password=wrong");
        await(() -> alertMessage() != null);
        // Even with a wrong password, the link's server URL, user name and the switch away from
        // the vendor server stay in the preferences.
        assertEquals(url, prefs.getString("kfx_url"));
        assertEquals("jsmith", prefs.getString("kfx_username"));
        assertFalse(prefs.isUseCyvarenServer());

        confirmAlert();
        // The correct password logs in through the same link, and the server type is KFS both in
        // the preferences and in the stored user.
        HomeActivity home = startFromLink(url, "user_name=jsmith&password=Secret-1");
        await(() -> shown(home) instanceof ScanDocumentsFragment);
        assertEquals("KFS", prefs.getString("kfx_servertype"));
        assertEquals("KFS", DatabaseManager.getInstance().getUserInformationEntity().getServerType());
    }
}
