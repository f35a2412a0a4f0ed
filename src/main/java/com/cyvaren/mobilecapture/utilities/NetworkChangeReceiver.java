/*
 * Works out network availability on each broadcast it receives. It passes the result to the static
 * listener in AppConstants, if one is set.
 */
package com.cyvaren.mobilecapture.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean networkStatus = AppHelper.getInstance().isNetworkAvailable(context);
		if (AppConstants.networkChangedListener != null) {
			AppConstants.networkChangedListener.onNetworkChanged(networkStatus);
		}
	}
}
