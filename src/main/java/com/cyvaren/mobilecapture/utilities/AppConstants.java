package com.cyvaren.mobilecapture.utilities;

/**
 * Fixed values the app shares, and the few flags that screens set for each other.
 */
public class AppConstants {

	// url parts

	public static final String httpPrefix = "http://";
	public static final String httpsPrefix = "https://";
	public static final String httpsScheme = "https";
	// services paths after host[:port]/; each ends with "/" since a service name is appended
	public static final String kfsLegacyWsPath = "KFS/axis2/services/";
	public static final String totalAgilityLegacyWsPath = "TotalAgility/Services/Sdk/";
	public static final String legacyWsPath = "Services/Sdk/";
	// path parts that tell a server type from its url
	public static final String kfsPathSegment = "/KFS/";
	public static final String taPathSegment = "/TotalAgility/";
	public static final String totalAgilityPathSegment = "/Services/Sdk/";

	// file names

	/** Replaces a page's extension to name its processed file. */
	public static final String procTiffSuffix = "_proc.tiff";
	/** Legacy case files are named "base" + suffix, the base ending at the first '-'. */
	public static final String rawPngSuffix = "-raw.png";
	public static final String procPngSuffix = "-proc.png";
	public static final String tempFolderName = "temp/";
	public static final String itemsFolderName = "items/";

	// the earlier and the current demo user name
	public static final String defaultUsername = "demo";
	public static final String defaultPassword = "demouser";

	// keys of bundle and intent extras
	public static final String isShowCustomActionBarKey = "is_show_custom_action_bar";
	public static final String requestCodeKey = "request_code";

	public static final String isoDateFormat = "yyyy-MM-dd";
	/** Upper-case glare modes: off, remove glare, detect glare. */
	public static final String[] flashModes = {"OFF", "REMOVE", "DETECT"};
	/** Side in pixels of a grid thumbnail, less its 10 pixel margin. */
	public static final int thumbnailSize = 200;

	public static final boolean isDebugMode = true;

	// flags that screens set for each other

	public static NetworkChangedListener networkChangedListener = null;
	public static boolean isAutoRotateEnabled = false;
	public static boolean isFlashOn = false;
	public static boolean isSyncRunning = false;
	public static boolean isUploadPending = false;
}
