/*
 * Checks AppPreferences across a session start. It covers the move of legacy server keys to
 * current ones, the provided server's demo account, encryption of the user's own password,
 * clearing of stored passwords, and localization of document names that depends on the server
 * choice. Before each test an AppSession is started, then the shared singleton is initialized and
 * reset to defaults, so values written by one test don't reach the next.
 */
package com.cyvaren.mobilecapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvaren.mobilecapture.utilities.DocLocalizationUtilities;
import com.cyvaren.mobilecapture.utilities.KeyStoreHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = AppPreferences.getInstance();

    @Before
    public void startSession() {
        new AppSession().initialize(context);
        prefs.initialize(context);
        prefs.resetPreferences(context);
    }

    @Test
    public void sessionStartCarriesOverTheEarlierVersionsServer() {
        // Legacy keys are written first, and a second session start below carries them over.
        prefs.putBoolean(prefs.legacyDemoModeKey, false);
        prefs.putStringValue(prefs.legacyKfsHostnameKey, "capture.example");
        prefs.putBoolean(prefs.legacyKfsUseSslKey, true);
        prefs.putStringValue(prefs.legacyServerTypeKey, "Cyvaren TotalAgility");
        prefs.putStringValue(prefs.legacyPasswordKey, "old");
        new AppSession().initialize(context);

        // Traced from the legacy values: demo mode false means the own server is used, SSL true
        // gives port 443, the long server type name becomes KTA, and the legacy demo-mode key is
        // removed.
        assertFalse(prefs.isUseCyvarenServer());
        assertEquals("capture.example", prefs.getServerHostname());
        assertEquals("443", prefs.getString(prefs.kfxPortKey));
        assertEquals("KTA", prefs.getServerType());
        assertEquals("old", prefs.getServerPassword());
        assertFalse(prefs.preferences.contains(prefs.legacyDemoModeKey));
    }

    @Test
    public void providedServerUsesTheDemoAccountFromTheNativeLibrary() {
        assertTrue(prefs.isUseCyvarenServer());
        // The demo account comes from the kmcdemo.name and kmcdemo.pass system properties. The
        // stored password differs from the plain one, yet getServerPassword returns the plain one.
        assertEquals(System.getProperty("kmcdemo.name"), prefs.getServerUsername());
        assertNotEquals(System.getProperty("kmcdemo.pass"), prefs.getString("usr_password"));
        assertEquals(System.getProperty("kmcdemo.pass"), prefs.getServerPassword());
    }

    @Test
    public void ownServerKeepsItsOwnEncryptedPassword() {
        prefs.putBoolean(prefs.useCyvarenServerKey, false);
        // setServerPassword stores an encrypted value, so the raw preference differs from the
        // plain text and getServerPassword decrypts it.
        prefs.setServerPassword("s3cret");
        assertNotEquals("s3cret", prefs.getString(prefs.kfxPasswordKey));
        assertEquals("s3cret", prefs.getServerPassword());
        // Switching back to the provided server makes getServerPassword return the demo password,
        // not the own-server password set above.
        prefs.putBoolean(prefs.useCyvarenServerKey, true);
        assertEquals(System.getProperty("kmcdemo.pass"), prefs.getServerPassword());
    }

    @Test
    public void passwordsOfReplacedKeysNoLongerDecrypt() {
        String stored = prefs.getString("usr_password");
        // After clearing, the old ciphertext no longer decrypts. decryptWithKey returns an empty
        // string instead of throwing, and does the same for text that was never encrypted.
        prefs.clearStoredPasswords(context);
        assertEquals("", KeyStoreHelper.decryptWithKey("usr_password", stored));
        assertEquals("", KeyStoreHelper.decryptWithKey("usr_password", "not encrypted"));
    }

    @Test
    public void demoDocumentNamesAreLocalizedOnlyOnTheProvidedServer() {
        // Receipts is a known document name only while the provided server is in use; turning that
        // off removes it from the set.
        assertTrue(DocLocalizationUtilities.DocumentLocalization.contains("Receipts"));
        String key = DocLocalizationUtilities.DocumentLocalization.getLocalizedString("Receipts");
        assertFalse(DocLocalizationUtilities.getDocumentString(context, key).isEmpty());
        prefs.putBoolean(prefs.useCyvarenServerKey, false);
        assertFalse(DocLocalizationUtilities.DocumentLocalization.contains("Receipts"));
    }
}
