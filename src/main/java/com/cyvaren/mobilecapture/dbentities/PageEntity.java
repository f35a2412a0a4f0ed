/*
 * Holds one row of PAGE_ENTITY and links it to its ItemEntity through the itemId column.
 * PageEntityDao fills the fields and calls __setDaoSession, which also caches the PageEntityDao
 * that update() uses. getItemEntity loads the parent through ItemEntityDao and caches it against
 * the itemId it was loaded for. setItemEntity sets the parent and itemId together so the two
 * agree. Both getItemEntity and update throw DaoException on an instance with no session.
 */
package com.cyvaren.mobilecapture.dbentities;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PAGE_ENTITY". One captured page of an item; ProcessingStatus holds a DatabaseManager.ProcessingStates ordinal.
 */
public class PageEntity {

    private Long pageId;
    /**
     * Refers to ItemEntity.itemId. ItemEntity.getPages finds pages by matching this value.
     */
    private Long itemId;
    private java.util.Date date;
    private Integer sequenceNumber;
    private String imageType;
    private String imageFilePath;
    private String processedImageFilePath;
    private Long processingStatus;
    private String imageLatitude;
    private String imageLongitude;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PageEntityDao myDao;

    private ItemEntity itemEntity;
    /**
     * The itemId value the cached itemEntity was loaded or set for. It is compared with itemId to
     * tell whether the cache is stale.
     */
    private Long itemEntity__resolvedKey;

    public PageEntity() {
    }

    public PageEntity(Long pageId, Long itemId, java.util.Date date, Integer sequenceNumber, String imageType, String imageFilePath, String processedImageFilePath, Long processingStatus, String imageLatitude, String imageLongitude) {
        this.pageId = pageId;
        this.itemId = itemId;
        this.date = date;
        this.sequenceNumber = sequenceNumber;
        this.imageType = imageType;
        this.imageFilePath = imageFilePath;
        this.processedImageFilePath = processedImageFilePath;
        this.processingStatus = processingStatus;
        this.imageLatitude = imageLatitude;
        this.imageLongitude = imageLongitude;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so update() then throws.
        myDao = daoSession != null ? daoSession.getPageEntityDao() : null;
    }

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public Integer getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(Integer sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getProcessedImageFilePath() {
        return processedImageFilePath;
    }

    public void setProcessedImageFilePath(String processedImageFilePath) {
        this.processedImageFilePath = processedImageFilePath;
    }

    public Long getProcessingStatus() {
        return processingStatus;
    }

    public void setProcessingStatus(Long processingStatus) {
        this.processingStatus = processingStatus;
    }

    public String getImageLatitude() {
        return imageLatitude;
    }

    public void setImageLatitude(String imageLatitude) {
        this.imageLatitude = imageLatitude;
    }

    public String getImageLongitude() {
        return imageLongitude;
    }

    public void setImageLongitude(String imageLongitude) {
        this.imageLongitude = imageLongitude;
    }

    /** To-one relationship, resolved on first access. */
    public ItemEntity getItemEntity() {
        Long __key = this.itemId;
        // Reloads whenever itemId has changed since the last resolve. Example: the parent was
        // loaded for itemId 5, then setItemId(7) is called; the next call sees 5 != 7 and loads
        // item 7. A null resolved key also forces a load, so the first call always loads.
        if (itemEntity__resolvedKey == null || !itemEntity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. The block below stores the result and its key
            // together in one synchronized step.
            ItemEntity itemEntityNew = daoSession.getItemEntityDao().load(__key);
            synchronized (this) {
                itemEntity = itemEntityNew;
                itemEntity__resolvedKey = __key;
            }
        }
        return itemEntity;
    }

    public void setItemEntity(ItemEntity itemEntity) {
        synchronized (this) {
            this.itemEntity = itemEntity;
            // Copies the parent's key as it is now, so a parent not yet inserted gives a null
            // itemId. Inserting that parent later does not change this page.
            itemId = itemEntity == null ? null : itemEntity.getItemId();
            // Marks the cache as matching, so getItemEntity returns the given parent without
            // loading, but only while itemId is non-null.
            itemEntity__resolvedKey = itemId;
        }
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Writes all columns of this instance to the row identified by its pageId.
        myDao.update(this);
    }
}
