package com.cyvaren.mobilecapture.utilities;

import android.content.Context;

import com.cyvaren.mobilecapture.AppPreferences;

/**
 * Utility class for the document type localization. It maps document type names to the names of app string
 * resources.
 */
public class DocLocalizationUtilities {

	/**
	 * Each constant's name is a string resource name, and its argument is the document type name
	 * that maps to it.
	 */
	public enum DocumentLocalization {
		black_and_white_document_type("Capture in B/W"),
		color_document_type("Capture in Color"),
		business_cards_document_type("Business Cards"),
		receipts_document_type("Receipts"),
		document_document_type("Document");

		final private String localizationKey;

		DocumentLocalization(String localizationKey) {
			this.localizationKey = localizationKey;
		}

		/**
		 * Method to get the enum name for the given string
		 * 
		 * @param localizableKey
		 * @return name of the matching enum, or an empty string
		 */
		public static String getLocalizedString(String localizableKey) {
			// The match is exact and case-sensitive. An unknown name returns "".
			DocumentLocalization[] values = DocumentLocalization.values();
			for (DocumentLocalization value : values) {
				if (value.localizationKey.equals(localizableKey)) {
					return value.name();
				}
			}
			return ("");
		}

		/**
		 * To check whether document is present or not in enum.
		 * 
		 * @param localizableKey
		 * @return
		 */
		public static boolean contains(String localizableKey) {
			// This always returns false while isUseCyvarenServer() is false, even for listed names.
			if (AppPreferences.getInstance().isUseCyvarenServer() == false) {
				return false;
			}
			DocumentLocalization[] values = DocumentLocalization.values();
			for (DocumentLocalization value : values) {
				if (value.localizationKey.equals(localizableKey)) {
					return true;
				}
			}
			return false;
		}

	}

	/**
	 * To get localized document name
	 * 
	 * @param context
	 * @param localizableString
	 * @return localized Document Name
	 */
	public static String getDocumentString(Context context, String localizableString) {
		// The name must be an existing string resource. getIdentifier returns 0 otherwise, and
		// getString(0) throws Resources.NotFoundException.
		int resource = context.getResources().getIdentifier(localizableString, "string", context.getPackageName());
		return (context.getString(resource));
	}
}
