/*
 * Holds one row of PROCESSING_PARAMETERS_ENTITY: a document type name, a byte array, and the key
 * of the UserInformationEntity it belongs to. ProcessingParametersEntityDao fills it and attaches
 * a session. setUserInformationEntity ties it to a user by copying that user's key.
 */
package com.cyvaren.mobilecapture.dbentities;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PROCESSING_PARAMETERS_ENTITY". The serialised document of one document type for one user.
 */
public class ProcessingParametersEntity {

    private Long processingParametersId;
    private String documentTypeName;
    private byte[] serializeDocument;
    /**
     * Primitive because the column is NOT NULL. An instance never given a user keeps 0 and is
     * stored with 0.
     */
    private long userInformationId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Set only by setUserInformationEntity. Nothing in this class loads it from the database.
     */
    private UserInformationEntity userInformationEntity;

    public ProcessingParametersEntity() {
    }

    public ProcessingParametersEntity(Long processingParametersId, String documentTypeName, byte[] serializeDocument, long userInformationId) {
        this.processingParametersId = processingParametersId;
        this.documentTypeName = documentTypeName;
        this.serializeDocument = serializeDocument;
        this.userInformationId = userInformationId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getProcessingParametersId() {
        return processingParametersId;
    }

    public void setProcessingParametersId(Long processingParametersId) {
        this.processingParametersId = processingParametersId;
    }

    public String getDocumentTypeName() {
        return documentTypeName;
    }

    public void setDocumentTypeName(String documentTypeName) {
        this.documentTypeName = documentTypeName;
    }

    public byte[] getSerializeDocument() {
        return serializeDocument;
    }

    public void setSerializeDocument(byte[] serializeDocument) {
        this.serializeDocument = serializeDocument;
    }

    public long getUserInformationId() {
        return userInformationId;
    }

    public void setUserInformationId(long userInformationId) {
        this.userInformationId = userInformationId;
    }

    /** To-one relationship: sets the owning user and its key. */
    public void setUserInformationEntity(UserInformationEntity userInformationEntity) {
        // Null is refused because the primitive userInformationId cannot represent a missing user.
        if (userInformationEntity == null) {
            throw new DaoException("To-one property 'userInformationId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.userInformationEntity = userInformationEntity;
            // Copies the user's key at call time, together with the field under the lock. A key
            // assigned to the user later does not reach this entity.
            userInformationId = userInformationEntity.getUserInformationId();
        }
    }
}
