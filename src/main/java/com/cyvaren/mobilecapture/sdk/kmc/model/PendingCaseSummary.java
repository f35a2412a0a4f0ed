package com.cyvaren.mobilecapture.sdk.kmc.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One pending case of the earlier app version, as its "caselist" file holds it.
 */
public class PendingCaseSummary implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String caseBaseDirectory;
	private final String caseName;
	private final String caseTypeName;

	public PendingCaseSummary(String caseBaseDirectory, String caseName, String caseTypeName) {
		this.caseBaseDirectory = caseBaseDirectory;
		this.caseName = caseName;
		this.caseTypeName = caseTypeName;
	}

	/**
	 * The case as JSON with the keys caseBaseDirectory, caseName and caseTypeName.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("caseBaseDirectory", caseBaseDirectory);
			json.put("caseName", caseName);
			json.put("caseTypeName", caseTypeName);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}
}
