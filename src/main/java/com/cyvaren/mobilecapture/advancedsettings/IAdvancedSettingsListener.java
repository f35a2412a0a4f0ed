/*
 * Callback the fetch task calls, off the main thread, for each request.
 */
package com.cyvaren.mobilecapture.advancedsettings;

public interface IAdvancedSettingsListener {
    public void onComplete(AdvancedSettings settings);
}
