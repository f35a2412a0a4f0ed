/*
 * Builds and drops the SQLite schema for six entity tables and hands out DAO sessions over one
 * database. The constructor registers each DAO class with the base class, which builds the per-DAO
 * configuration map that newSession passes to DaoSession. OpenHelper creates every table when the
 * database file is new. DevOpenHelper adds an upgrade that drops and recreates the tables, which
 * loses every stored row.
 */
package com.cyvaren.mobilecapture.dbentities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the database version. Raising it makes the helper call
     * onUpgrade on an existing database.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Set when the app is updated from one of these earlier versions; the upgrade of the stored
     * data reads them.
     */
    public static boolean Is_Upgrade_From_2_2 = false;
    public static boolean Is_Upgrade_From_2_6 = false;
    public static boolean Is_Upgrade_From_3_0_1 = false;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, as onCreate passes, the call fails on a table that already
        // exists. With true, it skips existing tables.
        ItemEntityDao.createTable(db, ifNotExists);
        PageEntityDao.createTable(db, ifNotExists);
        ProcessingParametersEntityDao.createTable(db, ifNotExists);
        FavouriteDao.createTable(db, ifNotExists);
        SettingsEntityDao.createTable(db, ifNotExists);
        UserInformationEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, the drop runs even when a table is missing. With false, it throws at
        // the first absent table.
        ItemEntityDao.dropTable(db, ifExists);
        PageEntityDao.dropTable(db, ifExists);
        ProcessingParametersEntityDao.dropTable(db, ifExists);
        FavouriteDao.dropTable(db, ifExists);
        SettingsEntityDao.dropTable(db, ifExists);
        UserInformationEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * Leaves onUpgrade to subclasses, since SQLiteOpenHelper declares it abstract.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a new database file, so no table exists yet and plain CREATE
            // TABLE statements are enough.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS and then calls onCreate, so the schema ends up fresh whatever
            // tables the old file had.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Every DAO registered here must also be built in DaoSession. DaoSession looks up each
        // class in daoConfigMap and clones the result, so a class missing here gives null there
        // and the clone throws.
        registerDaoClass(ItemEntityDao.class);
        registerDaoClass(PageEntityDao.class);
        registerDaoClass(ProcessingParametersEntityDao.class);
        registerDaoClass(FavouriteDao.class);
        registerDaoClass(SettingsEntityDao.class);
        registerDaoClass(UserInformationEntityDao.class);
    }
    
    public DaoSession newSession() {
        // The identity scope defaults to Session. The other overload lets a caller choose a
        // different scope type.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
