/*
 * Holds one row of a user's advanced capture settings as plain fields. Each setting comes as a
 * pair: a string value and a matching "UserControl" string. A nullable Boolean flag and the long
 * key of the owning user row complete the row. The getters and setters read and write fields with
 * no checks. Only setUserInformationEntity validates its input: it refuses null and copies the
 * user's key into userInformationId, so that the linked object and the stored key agree.
 */
package com.cyvaren.mobilecapture.dbentities;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "SETTINGS_ENTITY". The server's advanced capture settings for one user.
 */
public class SettingsEntity {

    /**
     * A Long rather than a long, so it can be null while the row has no key yet.
     */
    private Long settingsId;
    /**
     * Every setting and its user-control partner is kept as a raw string. Nothing in this class
     * parses or limits these values, so callers must interpret them themselves.
     */
    private String reviewOriginalImage;
    private String reviewOriginalImageUserControl;
    private String reviewProcessedImage;
    private String reviewProcessedImageUserControl;
    private String showGallery;
    private String showGalleryUserControl;
    private String showBatchMode;
    private String showBatchModeUserControl;
    private String reduceGlare;
    private String reduceGlareUserControl;
    private String glareTolerance;
    private String glareToleranceUserControl;
    /**
     * May be null. The getter then returns null, and a caller that unboxes it into a boolean gets
     * a NullPointerException.
     */
    private Boolean isConsiderSettings;
    /**
     * A primitive, so it can never be null, which matches the not-null constraint that
     * setUserInformationEntity enforces. The no-argument constructor leaves it at 0 until one of
     * its setters runs.
     */
    private long userInformationId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Only setUserInformationEntity assigns this field. setUserInformationId changes the key
     * alone, so the two can drift apart if only the key is set later.
     */
    private UserInformationEntity userInformationEntity;

    public SettingsEntity() {
    }

    /**
     * Takes every column in the same order as the fields are declared. A call that swaps two
     * adjacent String arguments still compiles but stores them in the wrong columns.
     */
    public SettingsEntity(Long settingsId, String reviewOriginalImage, String reviewOriginalImageUserControl, String reviewProcessedImage, String reviewProcessedImageUserControl, String showGallery, String showGalleryUserControl, String showBatchMode, String showBatchModeUserControl, String reduceGlare, String reduceGlareUserControl, String glareTolerance, String glareToleranceUserControl, Boolean isConsiderSettings, long userInformationId) {
        this.settingsId = settingsId;
        this.reviewOriginalImage = reviewOriginalImage;
        this.reviewOriginalImageUserControl = reviewOriginalImageUserControl;
        this.reviewProcessedImage = reviewProcessedImage;
        this.reviewProcessedImageUserControl = reviewProcessedImageUserControl;
        this.showGallery = showGallery;
        this.showGalleryUserControl = showGalleryUserControl;
        this.showBatchMode = showBatchMode;
        this.showBatchModeUserControl = showBatchModeUserControl;
        this.reduceGlare = reduceGlare;
        this.reduceGlareUserControl = reduceGlareUserControl;
        this.glareTolerance = glareTolerance;
        this.glareToleranceUserControl = glareToleranceUserControl;
        this.isConsiderSettings = isConsiderSettings;
        this.userInformationId = userInformationId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Kept only for resolving relations; no getter or setter in this class reads it.
        this.daoSession = daoSession;
    }

    public Long getSettingsId() {
        return settingsId;
    }

    public void setSettingsId(Long settingsId) {
        this.settingsId = settingsId;
    }

    public String getReviewOriginalImage() {
        return reviewOriginalImage;
    }

    public void setReviewOriginalImage(String reviewOriginalImage) {
        this.reviewOriginalImage = reviewOriginalImage;
    }

    public String getReviewOriginalImageUserControl() {
        return reviewOriginalImageUserControl;
    }

    public void setReviewOriginalImageUserControl(String reviewOriginalImageUserControl) {
        this.reviewOriginalImageUserControl = reviewOriginalImageUserControl;
    }

    public String getReviewProcessedImage() {
        return reviewProcessedImage;
    }

    public void setReviewProcessedImage(String reviewProcessedImage) {
        this.reviewProcessedImage = reviewProcessedImage;
    }

    public String getReviewProcessedImageUserControl() {
        return reviewProcessedImageUserControl;
    }

    public void setReviewProcessedImageUserControl(String reviewProcessedImageUserControl) {
        this.reviewProcessedImageUserControl = reviewProcessedImageUserControl;
    }

    public String getShowGallery() {
        return showGallery;
    }

    public void setShowGallery(String showGallery) {
        this.showGallery = showGallery;
    }

    public String getShowGalleryUserControl() {
        return showGalleryUserControl;
    }

    public void setShowGalleryUserControl(String showGalleryUserControl) {
        this.showGalleryUserControl = showGalleryUserControl;
    }

    public String getShowBatchMode() {
        return showBatchMode;
    }

    public void setShowBatchMode(String showBatchMode) {
        this.showBatchMode = showBatchMode;
    }

    public String getShowBatchModeUserControl() {
        return showBatchModeUserControl;
    }

    public void setShowBatchModeUserControl(String showBatchModeUserControl) {
        this.showBatchModeUserControl = showBatchModeUserControl;
    }

    public String getReduceGlare() {
        return reduceGlare;
    }

    public void setReduceGlare(String reduceGlare) {
        this.reduceGlare = reduceGlare;
    }

    public String getReduceGlareUserControl() {
        return reduceGlareUserControl;
    }

    public void setReduceGlareUserControl(String reduceGlareUserControl) {
        this.reduceGlareUserControl = reduceGlareUserControl;
    }

    public String getGlareTolerance() {
        return glareTolerance;
    }

    public void setGlareTolerance(String glareTolerance) {
        this.glareTolerance = glareTolerance;
    }

    public String getGlareToleranceUserControl() {
        return glareToleranceUserControl;
    }

    public void setGlareToleranceUserControl(String glareToleranceUserControl) {
        this.glareToleranceUserControl = glareToleranceUserControl;
    }

    public Boolean getIsConsiderSettings() {
        return isConsiderSettings;
    }

    public void setIsConsiderSettings(Boolean isConsiderSettings) {
        this.isConsiderSettings = isConsiderSettings;
    }

    public long getUserInformationId() {
        return userInformationId;
    }

    /**
     * Replaces only the key, and leaves any userInformationEntity that was set earlier in place.
     */
    public void setUserInformationId(long userInformationId) {
        this.userInformationId = userInformationId;
    }

    /** To-one relationship: sets the owning user and its key. */
    public void setUserInformationEntity(UserInformationEntity userInformationEntity) {
        // Rejected before the lock is taken, so a null never reaches either field and the previous
        // link and key stay as they were.
        if (userInformationEntity == null) {
            throw new DaoException("To-one property 'userInformationId' has not-null constraint; cannot set to-one to null");
        }
        // The object and its key are written under one lock on this entity. Another thread that
        // also synchronizes on the entity therefore never sees the new user paired with the old
        // key.
        synchronized (this) {
            this.userInformationEntity = userInformationEntity;
            // Copies the user's key; for example, a user whose key is 7 leaves userInformationId
            // at 7.
            userInformationId = userInformationEntity.getUserInformationId();
        }
    }
}
