package com.cyvaren.mobilecapture;

import android.content.Context;

/**
 * The app's start-up state. A session is initialized once per process, before any screen reads
 * the preferences; SplashNavigator sends a screen that finds no session to the splash screen.
 */
public class AppSession {
	private static final AppSession instance = new AppSession();
	private static volatile boolean initialized = false;

	public static AppSession getInstance() {
		return instance;
	}

	/**
	 * Opens the preferences, carries over those an earlier version of the app left, and marks the
	 * session started. The state is shared, so any AppSession object may start it.
	 */
	public void initialize(Context context) {
		AppPreferences preferences = AppPreferences.getInstance();
		if (preferences.isPreferencesUninitialized()) {
			preferences.initialize(context.getApplicationContext());
		}
		preferences.migrateLegacyPreferences();
		preferences.migrateKfxEmailToUserEmail();
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}
}
