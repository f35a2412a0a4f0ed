/*
 * Holds one row of the ITEM_ENTITY table as plain fields and lazily loads the PageEntity rows that
 * point at it. ItemEntityDao fills the fields from a cursor and calls __setDaoSession when it
 * attaches the instance. getPages then uses that session's PageEntityDao to query pages by itemId.
 * An instance built with either constructor has no session until a DAO attaches it, so until then
 * getPages throws DaoException.
 */
package com.cyvaren.mobilecapture.dbentities;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "ITEM_ENTITY". One document being captured; its pages hang off it.
 */
public class ItemEntity {

    /**
     * Primary key. It is null until insert, when ItemEntityDao.updateKeyAfterInsert writes in the
     * row id SQLite assigned. getPages queries pages by this value.
     */
    private Long itemId;
    private String itemName;
    private String itemTypeName;
    /**
     * Persisted as Date.getTime() milliseconds in an INTEGER column and rebuilt from that number
     * on read.
     */
    private java.util.Date itemCreatedTimeStamp;
    private String serverId;
    private String hostname;
    private String userId;
    /**
     * Boxed so the column can hold NULL. It is persisted as 1 or 0 when set.
     */
    private Boolean isOffline;
    private String fieldName;
    private byte[] itemSerializedData;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cache for getPages. Null means not loaded yet.
     */
    private List<PageEntity> pages;

    public ItemEntity() {
    }

    public ItemEntity(Long itemId, String itemName, String itemTypeName, java.util.Date itemCreatedTimeStamp, String serverId, String hostname, String userId, Boolean isOffline, String fieldName, byte[] itemSerializedData) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemTypeName = itemTypeName;
        this.itemCreatedTimeStamp = itemCreatedTimeStamp;
        this.serverId = serverId;
        this.hostname = hostname;
        this.userId = userId;
        this.isOffline = isOffline;
        this.fieldName = fieldName;
        this.itemSerializedData = itemSerializedData;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Until this runs with a non-null session, the entity counts as detached and getPages
        // throws.
        this.daoSession = daoSession;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemTypeName() {
        return itemTypeName;
    }

    public void setItemTypeName(String itemTypeName) {
        this.itemTypeName = itemTypeName;
    }

    public java.util.Date getItemCreatedTimeStamp() {
        return itemCreatedTimeStamp;
    }

    public void setItemCreatedTimeStamp(java.util.Date itemCreatedTimeStamp) {
        this.itemCreatedTimeStamp = itemCreatedTimeStamp;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Boolean getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(Boolean isOffline) {
        this.isOffline = isOffline;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public byte[] getItemSerializedData() {
        return itemSerializedData;
    }

    public void setItemSerializedData(byte[] itemSerializedData) {
        this.itemSerializedData = itemSerializedData;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PageEntity> getPages() {
        // Once loaded, the list is returned without querying again, so pages inserted afterwards
        // do not appear in it for this instance.
        if (pages == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads can both reach it. The re-check
            // below keeps only the first list, and both callers then return that stored list.
            List<PageEntity> pagesNew = daoSession.getPageEntityDao()._queryItemEntity_Pages(itemId);
            synchronized (this) {
                if(pages == null) {
                    pages = pagesNew;
                }
            }
        }
        return pages;
    }
}
