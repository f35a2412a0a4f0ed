package com.cyvaren.mobilecapture.utilities;

/**
 * Description : Provide enumerations for different uses
 */

public class Enums {

	/**
	 * Logistics state for each request made to logistics.
	 */
	public enum LOGISTIC_STATE {
		NONE,
		REGISTERED,
		GENERAL_LOGGED_IN,
		ANONYMOUS_LOGGED_IN,
		LOGOUT,
		GET_DOCUMENT_TYPE,
		SUBMIT_IMAGE,
		CANCEL_SUBMIT_IMAGE;
	}

	/**
	 * Description : To specify the action to perform on an image edit request.
	 */
	public enum ImageEditRequestType {
		NONE, // none specified
		CROP, // crop the image
		ROTATE // rotate the image
	}

	/**
	 * These are plain markers without fields or behaviour; the code that receives each value
	 * decides what it means.
	 */
	public enum GridSelectionMode {
		SINGLE_MODE,
		MULTIPLE_MODE
	}

	public enum GridRefreshType {
		NEW_LIST,
		OLD_LIST
	}
}
