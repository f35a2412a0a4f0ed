package com.cyvaren.mobilecapture;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyvaren.kmc.kui.uicontrols.data.Flash;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.KeyStoreHelper;

/*
 * This class holds all preference related constants and variables needed from the
 * app.
 */
public class AppPreferences {

	String TAG = AppPreferences.class.getSimpleName();
	/**
	 * This is volatile so the double-checked locking in getInstance sees a fully constructed
	 * instance.
	 */
	private volatile static AppPreferences instance = null;

	// super user key

	public final String superUserKey = "superuser";

	// constants for keeping track on the server preferences

	public final String useCyvarenServerKey = "use cyvaren server";
	public final String useAnonymousLoginKey = "use anonymous login";
	public final String useAnonymousDemoLoginKey = "use anonymous demo login";
	// As part of migration of user preferences from older release
	public final String legacyDemoModeKey = "kmc.demo.mode.on";
	public final String legacyEmailKey = "kmc.email";
	public final String legacyKfsHostnameKey = "kmc.kfs.hostname";
	public final String legacyDomainKey = "kmc.domain";
	public final String legacyKfsUseSslKey = "kmc.kfs.use.ssl";
	public final String legacyKfsPortKey = "kmc.kfs.port";
	public final String legacyServerTypeKey = "kmc.server.type";
	public final String legacyUserNameKey = "kmc.user.name";
	public final String legacyPasswordKey = "kmc.password";
	public final String legacyKfsFullUrlKey = "kmc.kfs.full.url";
	public final String legacyCaptureReviewKey = "kmc.capture.review.on";
	public final String legacyStabilizationSensitivityKey = "kmc.camera.stabilization.sensitivity";

	// preferences used when connected to the provided Cyvaren server

	public final String userHostnameKey = "usr_hostname";
	public final String userServerTypeKey = "usr_servertype";
	public final String userNicknameKey = "usr_nickname";
	public final String userEmailKey = "usr_email";
	public final String userUrlKey = "usr_url";

	// preferences used when connected to a user-configured server

	public final String kfxHostnameKey = "kfx_hostname";
	public final String kfxServerTypeKey = "kfx_servertype";
	public final String kfxNicknameKey = "kfx_nickname";
	public final String kfxSslKey = "kfx_ssl";
	public final String kfxPortKey = "kfx_port";
	public final String kfxDomainKey = "kfx_domain";
	public final String kfxUsernameKey = "kfx_username";
	public final String kfxPasswordKey = "kfx_password";
	public final String kfxEmailKey = "kfx_email";
	public final String kfxUrlKey = "kfx_url";

	// preferences used by the app for other functionality

	public final String sensitivityKey = "sensitivity";
	public final String manualCaptureTimeKey = "manual_capture_time";
	public final String indicatorColorKey = "indicator color";
	public final String showCoachScreenKey = "show_coach_screen";
	public final String appLaunchedFromUrlKey = "app launched from url";
	public final String lastLoggedInUserKey = "last loggedin user";
	public final String lastLoggedInServerTypeKey = "last loggedin servertype";
	public final String lastLoggedInHostnameKey = "last loggedin hostname";
	public final String flashKey = "flash";
	public final String importDataDontShowAgainKey = "import_data_dont_show_again";
	public final String explicitLogoutKey = "explicit_logout";
	public final String upgradeFrom22Key = "Is_Upgrade_From_2_2";
	public final String upgradeFrom26Key = "Is_Upgrade_From_2_6";
	public final String favouriteEnabledKey = "favourite_enabled";
	public final String passwordResetKey = "password_reset";

	// default values

	public final Boolean defaultUseCyvarenServer = true;
	public final Boolean defaultUseAnonymousLogin = false;
	public final String defaultNickname = "Cyvaren";
	public final boolean defaultEnabledFlag = true;
	public final String defaultServerType = "KFS";
	public final String defaultCyvarenName = "Cyvaren";

	public final String defaultDemoUsername = DemoInfo.getDemoName();
	public final String defaultDemoPassword = DemoInfo.getDemoPass();
	public final String defaultDemoEmail = "user@server.example";
	public final String defaultServicesUrl = "https://mobile.server.example:8443/KFS/axis2/services/";
	public final boolean defaultSecureFlag = true;
	public final String defaultBaseUrl = "https://mobile.server.example:8443/";
	public final int defaultSensitivity = 95;
	/**
	 * Flash is stored as its enum ordinal, so reordering Flash changes what stored values mean.
	 */
	public final int defaultFlashMode = Flash.OFF.ordinal();
	public final boolean defaultReviewEnabled = true;
	public final int defaultCaptureTime = 15;
	public final boolean defaultDisabledFlag = false;

	// default values for server fields

	public final String defaultKfxServerType = "KFS";
	public final String defaultKfxHostname = "";
	public final String defaultKfxDomain = "";
	public final boolean defaultKfxSsl = false;
	public final String defaultKfxUsername = "";
	public final String defaultKfxPassword = "";
	public final String defaultKfxEmail = "";
	public final String defaultKfxNickname = "";
	public final String defaultKfxUrl = "";
	/**
	 * Ports are stored as strings under kfxPortKey, never as ints.
	 */
	public final String defaultSslPort = "443";
	public final String defaultPort = "80";

	/**
	 * This stays null until initialize runs. Every get and put before that fails, and
	 * isPreferencesUninitialized tests for this case.
	 */
	public SharedPreferences preferences = null;
	private SharedPreferences.Editor preferencesEditor = null;

	public final boolean defaultOptionDisabled = false;

	public final boolean defaultSecondOptionDisabled = false;

	public final boolean defaultOptionEnabled = true;

	// Singleton access
	private AppPreferences() {
	}

	public static AppPreferences getInstance() {
		if (instance == null) {

			synchronized (AppPreferences.class) {
				if (instance == null)
					instance = new AppPreferences();
			}
		}
		return instance;
	}

	public boolean isPreferencesUninitialized() {
		return preferences == null;
	}

	/**
	 * One editor is kept for the life of the singleton, and every put commits through it.
	 */
	public void initialize(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		preferencesEditor = preferences.edit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public String getString(String key) {
		// An absent key reads as "", so callers test emptiness rather than null.
		return preferences.getString(key, "");
	}

	public void putBoolean(String key, boolean value) {
		preferencesEditor.putBoolean(key, value);
		// commit writes synchronously on each put. A sequence such as resetPreferences is
		// therefore saved one key at a time, not all together.
		preferencesEditor.commit();
	}

	public void putInt(String key, int value) {
		preferencesEditor.putInt(key, value);
		preferencesEditor.commit();
	}

	public void putStringValue(String key, String value) {
		preferencesEditor.putString(key, value);
		preferencesEditor.commit();
	}

	// examines the current swtich mode (supported or provided server) and obtains the parameter from
	// the appropriate configuration

	public String getServerUrl() {
		// use the cyvaren server flag to determine which url to use
		return isUseCyvarenServer()
			? getString(userUrlKey)
			: getString(kfxUrlKey);
	}

	public String getServerHostname() {
		return isUseCyvarenServer()
			? getString(userHostnameKey)
			: getString(kfxHostnameKey);
	}

	public String getServerUsername() {
		// The provided server's username and password live under "usr_username" and
		// "usr_password", which have no key constants.
		return isUseCyvarenServer()
			? getString("usr_username")
			: getString(kfxUsernameKey);
	}

	/*
	 * Returns the decrypted password for the active server
	 */
	public String getServerPassword() {
		// An empty stored value is returned as "" without decrypting. The keystore alias is always
		// the same string as the preference key.
		String s = "";
		if (isUseCyvarenServer()) {
			// decrypt the value
			s = getString("usr_password");
			if (!s.isEmpty()) {
				s = KeyStoreHelper.decryptWithKey("usr_password", s);
			}
		} else {
			s = getString(kfxPasswordKey);
			if (!s.isEmpty()) {
				s = KeyStoreHelper.decryptWithKey(kfxPasswordKey, s);
			}
		}
		return s;
	}

	/*
	 * user email helper
	 */
	public String getUserEmail() {
		String s = getString(userEmailKey);
		return s;
	}

	public String getServerType() {
		return isUseCyvarenServer()
			? getString(userServerTypeKey)
			: getString(kfxServerTypeKey);
	}

	/*
	 * Encrypts and stores the password for the active server.
	 */
	public void setServerPassword(String password) {
		// A null password leaves the stored value untouched. Any other value is encrypted under
		// the alias of the active server.
		if(password != null){
		if (isUseCyvarenServer()) {
			putStringValue("usr_password", KeyStoreHelper.encryptWithKey("usr_password", password));
		} else {
			putStringValue(kfxPasswordKey, KeyStoreHelper.encryptWithKey(kfxPasswordKey, password));
		}
		}
	}

	// returns a boolean indicating the current switch mode, i.e. whether the provided Cyvaren server
	// or the user-configured server is used

	public boolean isUseCyvarenServer() {
		// Unset means true, so a fresh install uses the provided server.
		return Boolean.valueOf(getBoolean(useCyvarenServerKey, defaultUseCyvarenServer));
	}

	// sets the default preferences for the app

	public void resetPreferences(Context ctx) {
		// The key pairs must exist before the demo password is encrypted below, so this call has
		// to stay first.
		clearStoredPasswords(ctx);
		// A non-empty superUserKey is what isSuperUserUnset takes as proof that defaults were
		// applied.
		putStringValue(superUserKey, "Cyvaren");
		putBoolean(explicitLogoutKey, true);
		putStringValue(userHostnameKey, "");
		putStringValue(kfxDomainKey, defaultKfxDomain);
		putStringValue(kfxPortKey, defaultPort);
		putBoolean(useCyvarenServerKey, defaultUseCyvarenServer);
		putBoolean(useAnonymousLoginKey, defaultUseAnonymousLogin);
		putStringValue(userEmailKey, "");
		putStringValue("usr_username", defaultDemoUsername);
		// The password is stored encrypted so that getServerPassword can decrypt it with the same
		// alias.
		putStringValue("usr_password", KeyStoreHelper.encryptWithKey("usr_password", defaultDemoPassword));
		putStringValue(userUrlKey, defaultServicesUrl);
		putInt(sensitivityKey, defaultSensitivity);
		putInt(manualCaptureTimeKey, defaultCaptureTime);
		putInt(flashKey, defaultFlashMode);
		putStringValue(userNicknameKey, defaultNickname);
		putStringValue(userServerTypeKey, defaultServerType);
		putStringValue(kfxServerTypeKey, defaultKfxServerType);
		putBoolean(appLaunchedFromUrlKey, false);
		putStringValue(lastLoggedInServerTypeKey, defaultKfxServerType);
		putStringValue(lastLoggedInHostnameKey, "");
		putStringValue(lastLoggedInUserKey, "");
		putBoolean(passwordResetKey, true);
	}

	/*
	 * Prepares the keystore keys for both stored passwords
	 */
	public void clearStoredPasswords(Context ctx) {
		// Aliases match the preference keys used by getServerPassword and setServerPassword.
		KeyStoreHelper.createKeyPair("usr_password", ctx);
		KeyStoreHelper.createKeyPair(kfxPasswordKey, ctx);
	}

	// explicit method to call to clear kfx-related server settings

	public void clearKfxServerSettings() {
		putStringValue(kfxDomainKey, "");
		putStringValue(kfxHostnameKey, "");
		putStringValue(kfxPortKey, "");
		putBoolean(kfxSslKey, false);
		putStringValue(kfxServerTypeKey, Globals.serverType.KFS.name());
	}

	public boolean isSuperUserUnset() {
		// Both a missing value and an empty value count as unset.
		if (getString(superUserKey) == null || getString(superUserKey).equals("")) {
			return true;
		}
		return false;
	}
	// This migrates the user preferences present in the shared preferences to revised shared preferences.
	public void migrateLegacyPreferences() {
		// The legacy demo-mode key marks a pending migration. It is removed last, so an
		// interrupted migration runs again on the next call.
		boolean preferenceUpgrade = preferences.contains(legacyDemoModeKey);
		if (!preferenceUpgrade) {
			return;
		}
		// Set super user
		putStringValue(superUserKey, "Cyvaren");
		// Set user email address
		if (preferences.contains(legacyEmailKey) && getString(legacyEmailKey) != null && !getString(legacyEmailKey).equals("")) {
			putStringValue(userEmailKey, getString(legacyEmailKey));
			preferencesEditor.remove(legacyEmailKey);
			preferencesEditor.commit();
		}
		final boolean ld = getBoolean(legacyDemoModeKey, false);
		// Demo mode off, or no readable value, means the legacy settings described a
		// user-configured server. Those settings are moved to the kfx keys.
		if (ld == false) {
			// Reset the server url
			putStringValue(kfxUrlKey, "");

			// Retrieve legacy Hostname value if present
			if (preferences.contains(legacyKfsHostnameKey) && getString(legacyKfsHostnameKey) != null
				&& !getString(legacyKfsHostnameKey).equals("")) {
				putStringValue(kfxHostnameKey, getString(legacyKfsHostnameKey));
				preferencesEditor.remove(legacyKfsHostnameKey);
				preferencesEditor.commit();
			}

			// Retrieve legacy domain value if present
			if (preferences.contains(legacyDomainKey) && getString(legacyDomainKey) != null
				&& !getString(legacyDomainKey).equals("")) {
				putStringValue(kfxDomainKey, getString(legacyDomainKey));
				preferencesEditor.remove(legacyDomainKey);
				preferencesEditor.commit();
			}

			// Retrieve legacy Use SSL option
			if (preferences.contains(legacyKfsUseSslKey)) {
				// SSL is migrated before the port because the fallback port below depends on it.
				putBoolean(kfxSslKey, getBoolean(legacyKfsUseSslKey, false));
				preferencesEditor.remove(legacyKfsUseSslKey);
				preferencesEditor.commit();
			}

			// Set legacy Port number
			if (preferences.contains(legacyKfsPortKey) && getString(legacyKfsPortKey) != null
				&& !getString(legacyKfsPortKey).equals("")) {
				putStringValue(kfxPortKey, getString(legacyKfsPortKey));
				preferencesEditor.remove(legacyKfsPortKey);
				preferencesEditor.commit();
			} else {
				// With no legacy port, SSL on gives "443" and SSL off gives "80".
				if (getBoolean(kfxSslKey, false)) {
					putStringValue(kfxPortKey, defaultSslPort);
				} else {
					putStringValue(kfxPortKey, defaultPort);
				}
			}

			// Set legacy Server type string
			if (preferences.contains(legacyServerTypeKey) && getString(legacyServerTypeKey) != null
				&& !getString(legacyServerTypeKey).equals("")) {
				// Only the exact string "Cyvaren TotalAgility" maps to KTA. Any other non-empty
				// value maps to KFS.
				if (getString(legacyServerTypeKey).equals("Cyvaren TotalAgility")) {
					putStringValue(kfxServerTypeKey, Globals.serverType.KTA.name());
				} else {
					putStringValue(kfxServerTypeKey, Globals.serverType.KFS.name());
				}
				preferencesEditor.remove(legacyServerTypeKey);
				preferencesEditor.commit();
			}

			// Set legacy User name value if one is present
			if (preferences.contains(legacyUserNameKey) && getString(legacyUserNameKey) != null
				&& !getString(legacyUserNameKey).equals("")) {
				putStringValue(kfxUsernameKey, getString(legacyUserNameKey));
				preferencesEditor.remove(legacyUserNameKey);
				preferencesEditor.commit();
			}

			// Set legacy Password value if one is present
			if (preferences.contains(legacyPasswordKey) && getString(legacyPasswordKey) != null
				&& !getString(legacyPasswordKey).equals("")) {
				// The legacy password is read as entered and is encrypted here under the
				// kfx_password alias.
				String s = getString(legacyPasswordKey);
				if (!s.isEmpty()) {
					s = KeyStoreHelper.encryptWithKey(kfxPasswordKey, s);
				}
				putStringValue(kfxPasswordKey, s);
				preferencesEditor.remove(legacyPasswordKey);
				preferencesEditor.commit();
			}

			if (preferences.contains(legacyKfsFullUrlKey) && getString(legacyKfsFullUrlKey) != null
				&& !getString(legacyKfsFullUrlKey).equals("")) {
				// If a legacy full URL exists, it replaces the "" written to kfxUrlKey above.
				putStringValue(kfxUrlKey, getString(legacyKfsFullUrlKey));
				preferencesEditor.remove(legacyKfsFullUrlKey);
				preferencesEditor.commit();
			}
			// Use the user-configured server
			putBoolean(useCyvarenServerKey, false);
		} else {
			// User was in Cyvaren demo mode make sure the connection is to Cyvaren Server
			putBoolean(useCyvarenServerKey, true);
		}

		// Drop a legacy stabilization sensitivity above 95
		if (preferences.contains(legacyStabilizationSensitivityKey) && getInt(legacyStabilizationSensitivityKey, 0) > 95) {
			// Only values above 95 are removed. A value of 95 or less stays under the legacy key
			// and is not copied to sensitivityKey.
			preferencesEditor.remove(legacyStabilizationSensitivityKey);
			preferencesEditor.commit();
		}
		// Set default Cyvaren nickname
		putStringValue(userNicknameKey, defaultNickname);
		// Remove older preference entry
		preferencesEditor.remove(legacyDemoModeKey);
		preferencesEditor.commit();
	}

	public boolean isUseAnonymousLogin() {
		return Boolean.valueOf(getBoolean(useAnonymousLoginKey, defaultUseAnonymousLogin));
	}

	public void migrateKfxEmailToUserEmail() {
		// The kfx email is copied only when the user email is empty and the kfx email is not. The
		// kfx email itself is left in place.
		if ((getString(userEmailKey) == null || getString(userEmailKey).equals("")) && (getString(kfxEmailKey) != null && !getString(kfxEmailKey).equals(""))) {
			putStringValue(userEmailKey, getString(kfxEmailKey));
		}
	}
}
