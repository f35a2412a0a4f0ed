package com.cyvaren.mobilecapture.utilities;

import android.os.Message;

/**
 * Receives the results of the server session: what 201 when a login ends, 202 when a logout ends.
 */
public interface ILogisticReceiver {
	void onLogisticsResponseReceived(Message message);
}
