package com.cyvaren.mobilecapture.utilities;

import android.content.Context;

/**
 * Utility class to map app string resources and error codes.
 *
 */
public class ErrorUtilities {
	/**
	 * Each constant's name is an error code, and its argument is the string resource name for the
	 * message. Most are identical, but the submit error maps to submission_default_error.
	 */
	public enum ErrorInfo {
		KMC_LO_NETWORK_HOST_UNAVAILABLE("KMC_LO_NETWORK_HOST_UNAVAILABLE"),
		KMC_LO_USER_LOGIN_ERROR("KMC_LO_USER_LOGIN_ERROR"),
		KMC_LO_WEB_SERVICE_FAILED("KMC_LO_WEB_SERVICE_FAILED"),
		KMC_LO_REQUEST_TIMEOUT("KMC_LO_REQUEST_TIMEOUT"),
		KMC_ED_INVALID_TETRAGON_CORNERS("KMC_ED_INVALID_TETRAGON_CORNERS"),
		KMC_LO_SERVER_CONNECTION("KMC_LO_SERVER_CONNECTION"),
		KMC_EV_EXTERNAL_PAGE("KMC_EV_EXTERNAL_PAGE"),
		MESSAGE_IMAGE_CROP_FAILED("MESSAGE_IMAGE_CROP_FAILED"),
		KMC_EV_IMAGE_PROCESSING("KMC_EV_IMAGE_PROCESSING"),
		KMC_LO_DEVICE_REG_LICENSING_ERROR("KMC_LO_DEVICE_REG_LICENSING_ERROR"),
		KMC_IP_LICENSE_INVALID("KMC_IP_LICENSE_INVALID"),
		KMC_LO_SUBMIT_DOCUMENT_IMAGES_ERROR("submission_default_error"),
		KMC_LO_INVALID_CERTIFICATE("KMC_LO_INVALID_CERTIFICATE");

		final private String errorMsg;

		ErrorInfo(String errorMsg) {
			this.errorMsg = errorMsg;
		}

		/**
		 * To get String error message corresponding to the error code
		 *
		 * @param errorCode
		 * @return the error message for the error code, or an empty string
		 */
		public static String getErrMsg(String errorCode) {
			// The match is on the exact constant name. Unknown codes return "", which
			// getResourceString cannot resolve, so check contains first.
			ErrorInfo[] values = ErrorInfo.values();
			for (ErrorInfo value : values) {
				if (value.name().equals(errorCode)) {
					return value.errorMsg;
				}
			}
			return "";
		}

		/**
		 * To check whether error code is present or not in enum
		 *
		 * @param errorCode
		 * @return
		 */
		public static boolean contains(String errorCode) {
			ErrorInfo[] values = ErrorInfo.values();
			for (ErrorInfo value : values) {
				if (value.name().equals(errorCode)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * To get string message for corresponding error code
	 *
	 * @param context
	 * @param error
	 *            Localized String Key equivalent to error code
	 * @return Localized String Key
	 */
	public static String getResourceString(Context context, String error) {
		// The key must name an existing string resource. Otherwise getIdentifier returns 0 and
		// getString throws Resources.NotFoundException.
		int resource = context.getResources().getIdentifier(error, "string", context.getPackageName());
		return (context.getString(resource));
	}
}
