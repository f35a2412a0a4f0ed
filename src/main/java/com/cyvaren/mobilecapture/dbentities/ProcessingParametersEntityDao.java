/*
 * Maps ProcessingParametersEntity to PROCESSING_PARAMETERS_ENTITY for greenDAO's AbstractDao. It
 * creates and drops the table and converts fields at ordinal n, cursor column offset + n and bind
 * index n + 1. USER_INFORMATION_ID is NOT NULL and backed by a primitive long, so it is always
 * bound and is read without a null check. _queryUserInformationEntity_Documents lists every row
 * for one user, using a query built once and reused with a new parameter on each call.
 */
package com.cyvaren.mobilecapture.dbentities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "PROCESSING_PARAMETERS_ENTITY".
*/
public class ProcessingParametersEntityDao extends AbstractDao<ProcessingParametersEntity, Long> {

    public static final String TABLENAME = "PROCESSING_PARAMETERS_ENTITY";

    /**
     * Properties of entity ProcessingParametersEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ProcessingParametersId = new Property(0, Long.class, "processingParametersId", true, "PROCESSING_PARAMETERS_ID");
        public final static Property DocumentTypeName = new Property(1, String.class, "documentTypeName", false, "DOCUMENT_TYPE_NAME");
        public final static Property SerializeDocument = new Property(2, byte[].class, "serializeDocument", false, "SERIALIZE_DOCUMENT");
        /**
         * Declared as long.class, matching the primitive field and the NOT NULL column.
         */
        public final static Property UserInformationId = new Property(3, long.class, "userInformationId", false, "USER_INFORMATION_ID");
    }

    /**
     * Null when the one-argument constructor is used, in which case attached entities receive a
     * null session.
     */
    private DaoSession daoSession;

    /**
     * A shared query built on first use. Each call takes a per-thread copy before setting its
     * parameter.
     */
    private Query<ProcessingParametersEntity> userInformationEntity_DocumentsQuery;


    public ProcessingParametersEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ProcessingParametersEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only USER_INFORMATION_ID has NOT NULL, so the other columns accept NULL. No foreign-key
        // clause links it to the user table.
        db.execSQL("CREATE TABLE " + constraint + "'PROCESSING_PARAMETERS_ENTITY' (" + //
                "'PROCESSING_PARAMETERS_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: processingParametersId
                "'DOCUMENT_TYPE_NAME' TEXT," + // 1: documentTypeName
                "'SERIALIZE_DOCUMENT' BLOB," + // 2: serializeDocument
                "'USER_INFORMATION_ID' INTEGER NOT NULL );"); // 3: userInformationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROCESSING_PARAMETERS_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProcessingParametersEntity entity) {
        // Clears the reused statement so that nullable fields left unbound become NULL instead of
        // holding the last entity's values.
        stmt.clearBindings();

        Long processingParametersId = entity.getProcessingParametersId();
        if (processingParametersId != null) {
            stmt.bindLong(1, processingParametersId);
        }

        String documentTypeName = entity.getDocumentTypeName();
        if (documentTypeName != null) {
            stmt.bindString(2, documentTypeName);
        }

        byte[] serializeDocument = entity.getSerializeDocument();
        if (serializeDocument != null) {
            stmt.bindBlob(3, serializeDocument);
        }
        // Bound unconditionally, because the primitive cannot be null. An entity never given a
        // user is written with 0.
        stmt.bindLong(4, entity.getUserInformationId());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(ProcessingParametersEntity entity) {
        super.attachEntity(entity);
        // Entities receive the session this DAO was built with, which may be null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProcessingParametersEntity readEntity(Cursor cursor, int offset) {
        // Reads four columns starting at offset. The user id is read with getLong and no isNull
        // check because its column is NOT NULL.
        ProcessingParametersEntity entity = new ProcessingParametersEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // processingParametersId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // documentTypeName
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // serializeDocument
            cursor.getLong(offset + 3) // userInformationId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProcessingParametersEntity entity, int offset) {
        // Overwrites all four fields and leaves the cached userInformationEntity untouched.
        entity.setProcessingParametersId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDocumentTypeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSerializeDocument(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setUserInformationId(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProcessingParametersEntity entity, long rowId) {
        // Stores the row id SQLite assigned as the entity's primary key.
        entity.setProcessingParametersId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProcessingParametersEntity entity) {
        if(entity != null) {
            return entity.getProcessingParametersId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows the base DAO's update methods for this type.
        return true;
    }
    
    /** Internal query to resolve the "documents" to-many relationship of UserInformationEntity. */
    public List<ProcessingParametersEntity> _queryUserInformationEntity_Documents(long userInformationId) {
        // The lock guards only the one-time build. The query itself runs unlocked.
        synchronized (this) {
            if (userInformationEntity_DocumentsQuery == null) {
                QueryBuilder<ProcessingParametersEntity> queryBuilder = queryBuilder();
                // eq(null) is a placeholder, and setParameter fills in the user id below. Example:
                // a call with 3 returns every row whose USER_INFORMATION_ID is 3, or an empty
                // list.
                queryBuilder.where(Properties.UserInformationId.eq(null));
                userInformationEntity_DocumentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so concurrent callers cannot
        // overwrite each other's parameter.
        Query<ProcessingParametersEntity> query = userInformationEntity_DocumentsQuery.forCurrentThread();
        query.setParameter(0, userInformationId);
        return query.list();
    }

}
