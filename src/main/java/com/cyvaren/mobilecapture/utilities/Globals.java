package com.cyvaren.mobilecapture.utilities;

import android.content.Context;

import com.cyvaren.mobilecapture.R;

import java.util.Arrays;
import java.util.List;

/**
 * App-wide state and the enumerations whose ordinals travel as Message.what, request codes and
 * result codes. Constants are only ever added at the end of an enum, since ordinals are stored.
 */
public class Globals {

	/**
	 * The server types; the name of each is what the preferences store.
	 */
	public enum serverType {
		KFS,
		KTA,
		KTA_AZURE
	}

	/**
	 * A page's kind. The name is stored with the page; the ordinal is passed when a page is saved.
	 */
	public enum ImageType {
		DOCUMENT,
		PHOTO
	}

	/**
	 * Ordinals are activity result codes. RESULT_CANCELED is 0, the code the platform gives when
	 * the user leaves a screen with back.
	 */
	public enum ResultState {
		RESULT_CANCELED,
		RESULT_OK,
		RESULT_FAILED
	}

	/**
	 * Ordinals are Message.what values. MESSAGE_DEFAULT is 0, the what of a message that names no
	 * type.
	 */
	public enum Messages {
		MESSAGE_DEFAULT,
		MESSAGE_CHANGE_ITEM_TYPE,
		MESSAGE_DIALOG_ASSIST_CYVAREN,
		MESSAGE_DIALOG_CANCEL,
		MESSAGE_DIALOG_CHANGE_ITEM_TYPE_CONFIRMATION,
		MESSAGE_DIALOG_DELETE_CONFIRMATION,
		MESSAGE_DIALOG_EMAIL_INFORMATION,
		MESSAGE_DIALOG_GIFTCARD_RETAKE_CONFIRMATION,
		MESSAGE_DIALOG_IMAGE_DELETE_CONFIRMATION,
		MESSAGE_DIALOG_IMAGE_REVERT_CONFIRMATION,
		MESSAGE_DIALOG_IMPORT_DATA_CONFIRMATION,
		MESSAGE_DIALOG_LOGIN_FAILURE,
		MESSAGE_DIALOG_LOGOUT_CONFIRMATION,
		MESSAGE_DIALOG_LOW_MEMORY_ERROR,
		MESSAGE_DIALOG_OFFLINE_CONFIRMATION,
		MESSAGE_DIALOG_ONLINE_CONFIRMATION,
		MESSAGE_DIALOG_REQUIRED_FIELDS,
		MESSAGE_DIALOG_SUBMIT_CONFIRMATION,
		MESSAGE_DOWNLOAD_DOCUMENTS_FAILED,
		MESSAGE_GIFTCARD_EXTRACTION_COMPLETED,
		MESSAGE_GIFTCARD_VALIDATION_COMPLETED,
		MESSAGE_IMAGE_CROP_FAILED,
		MESSAGE_IMAGE_CROP_SUCCESS,
		MESSAGE_IMAGE_DELETED,
		MESSAGE_IMAGE_PROCESSED,
		MESSAGE_IMAGE_PROCESSING_STARTED,
		MESSAGE_IMAGE_PROCESS_QUEUE_STOPPED,
		MESSAGE_IMAGE_QUICK_ANALYSIS_FAILED,
		MESSAGE_IMAGE_QUICK_ANALYSIS_SUCCESS,
		MESSAGE_IMAGE_ROTATE_FAILED,
		MESSAGE_IMAGE_ROTATE_SUCCESS,
		MESSAGE_IMAGE_SAVE_SUCCESS,
		MESSAGE_LOGIN,
		MESSAGE_NOT_PROCESSED,
		MESSAGE_NOT_SUPPORTED_REGION,
		MESSAGE_NO_IMAGES_TO_SUBMIT,
		MESSAGE_OFFLINE_LOGIN,
		MESSAGE_OFFLINE_LOGOUT,
		MESSAGE_PROCESS_FAILED,
		MESSAGE_PROCESS_QUEUE_PAUSED
	}

	public enum AppLoginStatus {
		LOGIN_ONLINE,
		LOGIN_OFFLINE,
		LOGOUT_ONLINE,
		LOGOUT_OFFLINE
	}

	public enum AppModeStatus {
		ONLINE_MODE,
		OFFLINE_MODE,
		FORCE_OFFLINEMODE
	}

	public enum AlertType {
		INFO_ALERT,
		ERROR_ALERT,
		CONFIRM_ALERT,
		PROGRESS_ALERT,
		CONFIRM_ALERT_WITH_CHECKBOX
	}

	/**
	 * Ordinals are the request codes of startActivityForResult.
	 */
	public enum RequestCode {
		CAPTURE_DOCUMENT,
		CAPTURE_GIFTCARD,
		EDIT_FIELDS,
		EDIT_FIELDS_ON_ITEM_TYPE_CHANGE,
		EDIT_FIELDS_VALIDATION,
		GIFTCARD_PREVIEW,
		PREVIEW_IMAGE,
		SELECT_DOCUMENT,
		SHOW_ITEM_DETAILS,
		SHOW_PENDING,
		SUBMIT_DOCUMENT
	}

	/**
	 * The login state of the app: online or offline login, or logged out.
	 */
	public static AppLoginStatus appLoginStatus = AppLoginStatus.LOGOUT_OFFLINE;
	public static AppModeStatus appModeStatus = AppModeStatus.OFFLINE_MODE;
	private static int lastRequestCode = -1;

	public static RequestCode getRequestCode(int requestCode) {
		return RequestCode.values()[requestCode];
	}

	public static void setLastRequestCode(int requestCode) {
		lastRequestCode = requestCode;
	}

	/**
	 * Display names of the server types, in serverType order.
	 */
	public static List<String> getServerTypeNames(Context context) {
		return Arrays.asList(context.getResources().getStringArray(R.array.server_type_names));
	}

	/**
	 * The stored name of the server type at the given index of getServerTypeNames.
	 */
	public static String getServerTypeName(int index) {
		return serverType.values()[index].name();
	}

	/**
	 * True while the user is logged in offline and has not chosen to stay offline, which is when
	 * a screen offers to go online once the network is back.
	 */
	public static boolean isOfflineLogin() {
		return appLoginStatus == AppLoginStatus.LOGIN_OFFLINE && appModeStatus != AppModeStatus.FORCE_OFFLINEMODE;
	}
}
