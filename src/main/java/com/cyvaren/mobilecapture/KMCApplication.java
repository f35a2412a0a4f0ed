/*
 * Application object that opens the app's SQLite database when the process starts and holds the
 * single greenDAO DaoMaster and DaoSession that DatabaseManager's DAO lookups use. It also keeps
 * process-wide flags that screens set: whether an upgrade is in progress, the inactivity callback
 * and full-memory mode. The static upgrade flags on DaoMaster are set through it as well.
 */
package com.cyvaren.mobilecapture;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvaren.mobilecapture.dbentities.DaoMaster;
import com.cyvaren.mobilecapture.dbentities.DaoSession;
import com.cyvaren.mobilecapture.utilities.AppHelper;

public class KMCApplication extends Application {
    private final String databaseName = "kmcappdb.db";
    public DaoMaster daoMaster;
    public DaoSession daoSession;
    private boolean upgradeInProgress;
    /** The last value the screens set: true at login and home, false on the info screens. */
    private boolean inactivityCallbackEnabled;
    /** The last value the home screen set: true when it resumes, false while an item type is selected. */
    private boolean fullMemoryMode;

    @Override
    protected void attachBaseContext(Context baseContext) {
        super.attachBaseContext(baseContext);
        com.cyvaren.mobile.sdk.bu.a.ap(this);
    }

    @Override
    public void onCreate() {
        // The database opens before super.onCreate, so the session exists before the rest of
        // start-up runs; this happens on the main thread.
        initDatabase();
        super.onCreate();
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    private void initDatabase() {
        AppHelper appHelper = AppHelper.getInstance();
        // The file name is AppHelper's storage prefix followed by kmcappdb.db; getWritableDatabase
        // creates the file or opens it.
        String prefix = appHelper.getStoragePrefix(getApplicationContext());
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(this, prefix + databaseName, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    /**
     * The single argument is written to all three static upgrade flags of DaoMaster together.
     */
    public void setUpgradeFlags(boolean isUpgradingFrom2_2) {
        DaoMaster.Is_Upgrade_From_2_2 = isUpgradingFrom2_2;
        DaoMaster.Is_Upgrade_From_2_6 = isUpgradingFrom2_2;
        DaoMaster.Is_Upgrade_From_3_0_1 = isUpgradingFrom2_2;
    }

    public void setInactivityCallbackEnabled(boolean enabled) {
        inactivityCallbackEnabled = enabled;
    }

    public void setFullMemoryMode(boolean fullMemoryMode) {
        this.fullMemoryMode = fullMemoryMode;
    }

    public boolean isUpgradeInProgress() {
        return upgradeInProgress;
    }

    public void setUpgradeInProgress(boolean upgradeInProgress) {
        this.upgradeInProgress = upgradeInProgress;
    }

}
