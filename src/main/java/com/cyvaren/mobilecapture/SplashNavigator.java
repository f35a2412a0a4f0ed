/*
 * Sends the user back to the splash screen when the app session has not been initialized, first
 * initializing a new session and finishing the calling activity.
 */
package com.cyvaren.mobilecapture;

import android.app.Activity;
import android.content.Intent;

import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.views.SplashActivity;

public class SplashNavigator
{
    public boolean redirectToSplash(Activity activity)
    {
        if (!AppSession.getInstance().isInitialized())
        {
            final AppSession session = new AppSession();
            session.initialize(activity.getApplicationContext());
            AppHelper.getInstance();

            Intent intent = new Intent(activity, SplashActivity.class);
            // If a splash screen is already in the task, this closes the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            // True means the caller has already been finished.
            return true;
        }

        return false;
    }
}
