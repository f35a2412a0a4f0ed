package com.cyvaren.mobilecapture;

import android.content.Context;

import com.cyvaren.mobilecapture.analytics.AnalyticsService;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how the app is used: the app session, and for each item its type, the events during
 * its capture and how it ended.
 */
public class Analytics {
	private static Analytics instance;
	private final AnalyticsService service = new AnalyticsService();
	private String itemType;

	private Analytics() {
	}

	public static synchronized Analytics getInstance(Context context) {
		if (instance == null) {
			instance = new Analytics();
		}
		return instance;
	}

	public void beginSession() {
		service.openSession();
	}

	public void finishSession() {
		service.closeSession();
	}

	/**
	 * Starts the report of an item of this document type.
	 */
	public void trackItemType(String itemType) {
		this.itemType = itemType;
		service.tagEvent("ItemType", attributes(null));
	}

	public void trackEvent(String event) {
		service.tagEvent(event, attributes(null));
	}

	public void trackStatus(String status) {
		service.tagEvent("ItemStatus", attributes(status));
	}

	/**
	 * Ends the report of the current item.
	 */
	public void endSession(boolean completed, String status) {
		Map<String, String> attributes = attributes(status);
		attributes.put("completed", String.valueOf(completed));
		service.tagEvent("ItemEnd", attributes);
		itemType = null;
	}

	private Map<String, String> attributes(String status) {
		Map<String, String> attributes = new HashMap<>();
		attributes.put("type", itemType);
		if (status != null) {
			attributes.put("status", status);
		}
		return attributes;
	}
}
