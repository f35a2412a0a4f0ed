/*
 * Looks up Android framework managers for a given Context. Every getter is stateless and works on
 * whatever Context it receives.
 */
package com.cyvaren.mobile.sdk.di;

import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.view.WindowManager;

/**
 * Provides system services like @{@link SensorManager}, @{@link WindowManager} etc.
 */
public class SystemServices {

    /**
     * getSystemService returns Object, so the cast relies on WINDOW_SERVICE mapping to
     * WindowManager. Pairing a cast with the wrong constant would throw ClassCastException.
     */
    public WindowManager getWindowManager(final Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public AssetManager getAssetManager(final Context context) {
        return context.getAssets();
    }

    public SensorManager getSensorManager(final Context context) {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public ConnectivityManager getConnectivityManager(final Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
