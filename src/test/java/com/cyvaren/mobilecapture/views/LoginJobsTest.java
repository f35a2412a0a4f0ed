package com.cyvaren.mobilecapture.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.advancedsettings.AdvancedSettingsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log in, log out and the automatic login, from the launcher through the login screen. */
public class LoginJobsTest extends AppJobTest {

    @Test
    public void demoLoginRefusesABadAddressThenShowsTheHomeList() throws Exception {
        HomeActivity home = start();
        assertTrue(shown(home) instanceof LoginFragment);
        type(home, R.id.emaileditText, "not-an-address");
        click(home, R.id.btn_login);
        assertEquals(home.getString(R.string.toast_error_invalid_email), ShadowToast.getTextOfLatestToast());

        type(home, R.id.emaileditText, "ann@example.org");
        click(home, R.id.btn_login);
        await(() -> shown(home) instanceof ScanDocumentsFragment);
        assertTrue(DocumentTypeManager.getInstance().getDocumentNames().size() > 0);
        assertEquals("demo.user", DatabaseManager.getInstance().getUserInformationEntity().getUserName());
        assertEquals("Auto", AdvancedSettingsManager.getInstance().mReduceGlare);
    }

    @Test
    public void ownKtaServerShowsTheServersErrorForAWrongPasswordThenLogsIn() throws Exception {
        HomeActivity home = start();
        click(home, R.id.usekofaxSwitch);
        type(home, R.id.urleditText, "");
        click(home, R.id.tv_server_type);
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.server_type_kta));
        type(home, R.id.serverhostnameeditText, "127.0.0.1");
        type(home, R.id.porteditText, String.valueOf(host.getAddress().getPort()));
        type(home, R.id.usernameeditText, "jsmith");
        type(home, R.id.passwordeditText, "wrong");
        click(home, R.id.btn_login);
        await(() -> alertMessage() != null);
        assertEquals(home.getString(R.string.KMC_LO_USER_LOGIN_ERROR), alertMessage());
        assertTrue(shown(home) instanceof LoginFragment);

        confirmAlert();
        type(home, R.id.passwordeditText, "Secret-1");
        click(home, R.id.btn_login);
        await(() -> shown(home) instanceof ScanDocumentsFragment);
        assertEquals("KTA", DatabaseManager.getInstance().getUserInformationEntity().getServerType());
    }
}
