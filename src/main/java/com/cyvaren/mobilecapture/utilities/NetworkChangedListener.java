package com.cyvaren.mobilecapture.utilities;

/**
 * Told by NetworkChangeReceiver whether the network is available after a connectivity change.
 */
public interface NetworkChangedListener {
	void onNetworkChanged(boolean isNetworkAvailable);
}
