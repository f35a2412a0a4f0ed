/*
 * Holds the current advanced-setting values and uses them to pick the next capture screen.
 * updateAdvancedSettings clears every key, stores each fetched Result in the field named by its
 * Name, and turns the flow on when any Result is non-empty. updateAdvancedSettingsToDatabase then
 * lets stored user choices replace values whose UserControl flag is "true", and writes all fields
 * into the first stored SettingsEntity. updateOfflineData fills the fields from a saved entity
 * instead. getNextActivity and isContinuousModeSupport only read the fields.
 */
package com.cyvaren.mobilecapture.advancedsettings;

import android.app.Activity;
import android.content.Context;

import com.cyvaren.mobile.sdk.by.j;
import com.cyvaren.mobilecapture.AdvancedSettingsService;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.dbentities.SettingsEntity;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.views.Capture;
import com.cyvaren.mobilecapture.views.QuickPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class AdvancedSettingsManager {
    // Singleton
    private static volatile AdvancedSettingsManager mSelf = null;
    private final String TAG = AdvancedSettingsService.class.getSimpleName();
    /**
     * Null until the first updateAdvancedSettings; it keeps every fetched result in fetch order.
     */
    private ArrayList<AdvancedSettings> mSettings;
    /**
     * True when fetched data was non-empty, or when the offline entity says to consider the
     * settings.
     */
    public boolean mIsSupportAdvancedSettingsFlow;
    /**
     * Each value field is paired with a UserControl field; getSettingValue treats only "true",
     * ignoring case, as on, so null or any other text counts as off.
     */
    public String mReviewOriginalImage;
    public String mReviewOriginalImageUserControl;
    public String mReviewProcessedImage;
    public String mReviewProcessedImageUserControl;
    public String mShowGallery;
    public String mShowGalleryUserControl;
    public String mShowBatchMode;
    public String mShowBatchModeUserControl;
    public String mReduceGlare;
    public String mReduceGlareUserControl;
    public String mGlareTolerance;
    public String mGlareToleranceUserControl;

    /**
     * valueOf maps a setting Name to a constant, so a Name must match a constant exactly. An
     * unlisted Name throws IllegalArgumentException and a null Name throws NullPointerException.
     */
    private enum AdvancedSettingsType {
        ReviewOriginalImage,
        ReviewOriginalImageUserControl,
        ReviewProcessedImage,
        ReviewProcessedImageUserControl,
        ShowBatchModeOnOff,
        ShowBatchModeOnOffUserControl,
        ShowGallery,
        ShowGalleryUserControl,
        ReduceGlare,
        ReduceGlareUserControl,
        GlareTolerance,
        GlareToleranceUserControl
    }

    private AdvancedSettingsManager() {
    }

    public static AdvancedSettingsManager getInstance() {
        if (mSelf == null) {
            synchronized (AdvancedSettingsManager.class) {
                if (mSelf == null) {
                    mSelf = new AdvancedSettingsManager();
                }
            }
        }

        return mSelf;
    }

    /**
     * The function to decide whether the value of a advanced settings is true
     * or not
     * @param value is value of advanced settings
     * @return true or false
     */
    public boolean getSettingValue(String value) {
        // The null-or-empty check runs first, so null never reaches equalsIgnoreCase. "TRUE" gives
        // true; "yes" or null gives false.
        return !AppHelper.isNullOrEmpty(value) && value.equalsIgnoreCase("true");
    }

    /**
     * The function be used to move to the next screen from the current screen
     */
    public void getNextActivity(Activity activity) {
        // Exact class equality, so a subclass of Capture does not take this branch.
        if (activity.getClass().equals(Capture.class)) {
            if (mIsSupportAdvancedSettingsFlow && !AppConstants.isAutoRotateEnabled) {
                // Original review on opens the preview. Otherwise, processed review on finishes
                // the capture. When both are off, nothing is called.
                if (getSettingValue(mReviewOriginalImage)) {
                    ((Capture) activity).openQuickPreview();
                } else if (!getSettingValue(mReviewOriginalImage) && getSettingValue(mReviewProcessedImage)) {
                    ((Capture) activity).onQuickCaptureDone();
                }
            } else {
                ((Capture) activity).openQuickPreview();
            }
        } else if (activity.getClass().equals(QuickPreviewActivity.class)) {
            // Processing is chosen only when the flow is on, processed review is on and
            // auto-rotate is off; any other combination finishes with a result.
            if (mIsSupportAdvancedSettingsFlow && getSettingValue(mReviewProcessedImage) && !AppConstants.isAutoRotateEnabled) {
                ((QuickPreviewActivity) activity).processSelectedPage();

            } else {
                ((QuickPreviewActivity) activity).finishWithResult();
            }
        }
    }

    /**
     * This function is to handle advanced settings with all it's keys Data. Parsing all the settings
     * and check which key we should override to control other features
     */
    public void updateAdvancedSettings(ArrayList<j<Object>> data) {
        // The Results are concatenated only to test for emptiness. Example: Results null, "" and
        // "false" give "false", so the flow is on. All null gives "", so the flow is off.
        String response_data = "";
        // Resetting first means a key missing from this batch stays null instead of keeping its
        // earlier value.
        resetAllKeys();
        mSettings = new ArrayList<AdvancedSettings>();

        for (j<Object> task : data) {
            // The cast requires each task's result to be an AdvancedSettings.
            AdvancedSettings settings = (AdvancedSettings) task.getResult();
            if (settings.Result != null) {
                response_data += ((AdvancedSettings) task.getResult()).Result;
            }

            // An unlisted Name throws here, after the earlier entries have already been stored.
            switch (AdvancedSettingsType.valueOf(settings.Name)) {
                case ReviewOriginalImage:
                    // A failed request carries a null Result, which leaves the field off.
                    mReviewOriginalImage = settings.Result;
                    break;

                case ReviewOriginalImageUserControl:
                    mReviewOriginalImageUserControl = settings.Result;
                    break;

                case ReviewProcessedImage:
                    mReviewProcessedImage = settings.Result;
                    break;

                case ReviewProcessedImageUserControl:
                    mReviewProcessedImageUserControl = settings.Result;
                    break;

                case ShowBatchModeOnOff:
                    mShowBatchMode = settings.Result;
                    break;

                case ShowBatchModeOnOffUserControl:
                    mShowBatchModeUserControl = settings.Result;
                    break;

                case ShowGallery:
                    mShowGallery = settings.Result;
                    break;

                case ShowGalleryUserControl:
                    mShowGalleryUserControl = settings.Result;
                    break;
                case ReduceGlare:
                    mReduceGlare = settings.Result;
                    break;
                case ReduceGlareUserControl:
                    mReduceGlareUserControl = settings.Result;
                    break;
                case GlareTolerance:
                    mGlareTolerance = settings.Result;
                    break;
                case GlareToleranceUserControl:
                    mGlareToleranceUserControl = settings.Result;
                    break;

                default:
                    break;
            }

            // Failed requests are kept as well, with their null Result.
            mSettings.add((AdvancedSettings) task.getResult());
        }
        mIsSupportAdvancedSettingsFlow = !response_data.isEmpty();
    }

    /**
     * The function to update the settings to database
     */
    public void updateAdvancedSettingsToDatabase(Context context, DatabaseManager dbManager) {
        // Only the first stored entity is ever used.
        List<SettingsEntity> list = dbManager.getSettingsList(context);

        if (list != null && !list.isEmpty()) {
            SettingsEntity setting = list.get(0);
            // User choices replace server values only when the flow is on and the stored entity is
            // marked to consider settings. Example: server ReviewOriginalImage "false", its
            // UserControl "true" and stored "true" give "true", which is then saved.
            if (mIsSupportAdvancedSettingsFlow && setting.getIsConsiderSettings()) {
                for (AdvancedSettings item : mSettings) {
                    // Entries without a Result are skipped, so a UserControl flag that failed to
                    // fetch never triggers an override.
                    if (item.Result != null) {
                        switch (AdvancedSettingsType.valueOf(item.Name)) {
                            case ReviewOriginalImageUserControl:
                                if (getSettingValue(mReviewOriginalImageUserControl)) {
                                    mReviewOriginalImage = setting.getReviewOriginalImage();
                                }
                                break;

                            case ReviewProcessedImageUserControl:
                                if (getSettingValue(mReviewProcessedImageUserControl)) {
                                    mReviewProcessedImage = setting.getReviewProcessedImage();
                                }
                                break;

                            case ShowBatchModeOnOffUserControl:
                                if (getSettingValue(mShowBatchModeUserControl)) {
                                    mShowBatchMode = setting.getShowBatchMode();
                                }
                                break;

                            case ShowGalleryUserControl:
                                if (getSettingValue(mShowGalleryUserControl)) {
                                    mShowGallery = setting.getShowGallery();
                                }
                                break;

                            case ReduceGlareUserControl:
                                if (getSettingValue(mReduceGlareUserControl)) {
                                    mReduceGlare = setting.getReduceGlare();
                                }
                                break;

                            case GlareToleranceUserControl:
                                if (getSettingValue(mGlareToleranceUserControl)) {
                                    mGlareTolerance = setting.getGlareTolerance();
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }

                updateSettingEntity(context, setting, dbManager);
            } else {
                // The fields are written back either way, so without overrides the server values,
                // or nulls, replace the stored ones.
                updateSettingEntity(context, setting, dbManager);
            }
        } else {
            // With no stored entity, a new one is saved, read back and filled. A negative return
            // is treated as failure, and then nothing is written.
            if (dbManager.saveSettings(context) > -1) {
                updateSettingEntity(context, dbManager.getSettingsList(context).get(0), dbManager);
            }
        }
    }

    public boolean isContinuousModeSupport() {
        // Example: both review values null with the flow on gives true; the flow off gives false
        // whatever the values are.
        return !getSettingValue(mReviewOriginalImage) && !getSettingValue(mReviewProcessedImage) && mIsSupportAdvancedSettingsFlow;
    }

    /**
     * Replaces every field with the entity's values, and the flow flag with the entity's
     * consider-settings flag.
     */
    public void updateOfflineData(SettingsEntity settingsEntity) {
        DatabaseManager dbManager = DatabaseManager.getInstance();
        resetAllKeys();
        // Update the local data with offline data
        mReviewOriginalImage = settingsEntity.getReviewOriginalImage();
        mReviewOriginalImageUserControl = settingsEntity.getReviewOriginalImageUserControl();
        mReviewProcessedImage = settingsEntity.getReviewProcessedImage();
        mReviewProcessedImageUserControl = settingsEntity.getReviewProcessedImageUserControl();
        mShowGallery = settingsEntity.getShowGallery();
        mShowGalleryUserControl = settingsEntity.getShowGalleryUserControl();
        mShowBatchMode = settingsEntity.getShowBatchMode();
        mShowBatchModeUserControl = settingsEntity.getShowBatchModeUserControl();
        mReduceGlare = settingsEntity.getReduceGlare();
        mReduceGlareUserControl = settingsEntity.getReduceGlareUserControl();
        mGlareTolerance = settingsEntity.getGlareTolerance();
        mGlareToleranceUserControl = settingsEntity.getGlareToleranceUserControl();
        mIsSupportAdvancedSettingsFlow = settingsEntity.getIsConsiderSettings();
        // Update the offline values to database
        dbManager.setSettingsEntity(settingsEntity);
    }

    /**
     * Copies all twelve fields and the flow flag into the entity, persists it, then sets it on the
     * database manager, in that order.
     */
    private void updateSettingEntity(Context context, SettingsEntity settingsEntity, DatabaseManager dbManager) {
        settingsEntity.setReviewOriginalImage(mReviewOriginalImage);
        settingsEntity.setReviewOriginalImageUserControl(mReviewOriginalImageUserControl);
        settingsEntity.setReviewProcessedImage(mReviewProcessedImage);
        settingsEntity.setReviewProcessedImageUserControl(mReviewProcessedImageUserControl);
        settingsEntity.setShowBatchMode(mShowBatchMode);
        settingsEntity.setShowBatchModeUserControl(mShowBatchModeUserControl);

        // Reduce glare
        settingsEntity.setReduceGlare(mReduceGlare);
        settingsEntity.setReduceGlareUserControl(mReduceGlareUserControl);
        settingsEntity.setGlareTolerance(mGlareTolerance);
        settingsEntity.setGlareToleranceUserControl(mGlareToleranceUserControl);

        settingsEntity.setShowGallery(mShowGallery);
        settingsEntity.setShowGalleryUserControl(mShowGalleryUserControl);
        settingsEntity.setIsConsiderSettings(mIsSupportAdvancedSettingsFlow);
        dbManager.insertOrReplaceSettings(context, settingsEntity);
        dbManager.setSettingsEntity(settingsEntity);
    }

    /**
     * After this, every getSettingValue check is false and the flow is off. The list is emptied in
     * place rather than replaced.
     */
    private void resetAllKeys() {
        mReviewOriginalImage = null;
        mReviewOriginalImageUserControl = null;
        mReviewProcessedImage = null;
        mReviewProcessedImageUserControl = null;
        mShowGallery = null;
        mShowGalleryUserControl = null;
        mShowBatchMode = null;
        mShowBatchModeUserControl = null;
        mReduceGlare = null;
        mReduceGlareUserControl = null;
        mGlareTolerance = null;
        mGlareToleranceUserControl = null;
        mIsSupportAdvancedSettingsFlow = false;
        if (null != mSettings) {
            mSettings.clear();
        }
    }

    /**
     * Callers still holding the old instance keep its reset state; the next getInstance call
     * returns a new manager.
     */
    public void cleanup() {
        resetAllKeys();
        mSelf = null;
    }
}
