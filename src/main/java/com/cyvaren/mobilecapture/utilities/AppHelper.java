package com.cyvaren.mobilecapture.utilities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.dbentities.UserInformationEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers every screen shares: storage folders, image files, location tags, network and memory
 * checks, dates and names, and the way back to the login screen.
 */
public class AppHelper {
	private static final String TAG = AppHelper.class.getSimpleName();
	private static volatile AppHelper instance;
	private String serverUrl;

	private AppHelper() {
	}

	public static AppHelper getInstance() {
		if (instance == null) {
			synchronized (AppHelper.class) {
				if (instance == null) {
					instance = new AppHelper();
				}
			}
		}
		return instance;
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/**
	 * Date and time in the device's short formats.
	 */
	public static String formatTimestamp(Context context, Date date) {
		return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
	}

	// storage

	/**
	 * The app's own folder, ending with a separator; items, temp files and the database go below
	 * it.
	 */
	public String getRootDirectory(Context context) {
		return context.getFilesDir().getAbsolutePath() + File.separator;
	}

	/**
	 * The prefix of the database file name: the app's own folder.
	 */
	public String getStoragePrefix(Context context) {
		return getRootDirectory(context);
	}

	/**
	 * The folder for files that only live while a screen works on them, ending with a separator.
	 */
	public String getAppDirectoryPath(Context context) {
		return context.getCacheDir().getAbsolutePath() + File.separator;
	}

	/**
	 * The user name of the active server's account.
	 */
	public String getUser() {
		return AppPreferences.getInstance().getServerUsername();
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	// images and files

	public void releaseImage(Image image) {
		if (image == null) {
			return;
		}
		image.imageClearBitmap();
		try {
			image.imageClearFileBuffer();
		} catch (KmcException e) {
			Logger.error(TAG, e.toString());
		}
	}

	/**
	 * The mime type of a path or a bare extension; null for a type that is not an image.
	 */
	public Image.ImageMimeType getImageMimeType(String pathOrExtension) {
		String ext = pathOrExtension.substring(pathOrExtension.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		switch (ext) {
			case "jpg":
			case "jpeg":
				return Image.ImageMimeType.MIMETYPE_JPEG;
			case "png":
				return Image.ImageMimeType.MIMETYPE_PNG;
			case "tif":
			case "tiff":
				return Image.ImageMimeType.MIMETYPE_TIFF;
			default:
				return null;
		}
	}

	/**
	 * The extension of a file path without its dot, or null when the file name has none.
	 */
	public String getFileExtension(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? null : name.substring(dot + 1);
	}

	/**
	 * The path of the captured file a processed file was made from: "a/1_proc.tiff" gives
	 * "a/1.tiff", whose extension callers then swap.
	 */
	public String getOriginalFilePath(String processedPath) {
		int mark = processedPath.lastIndexOf("_proc.");
		return mark < 0 ? processedPath : processedPath.substring(0, mark) + processedPath.substring(mark + "_proc".length());
	}

	/**
	 * The JPEG that goes with a processed TIFF: "a/1_proc.tiff" gives "a/1.jpg".
	 */
	public String getJpegFileName(String tifPath) {
		String original = getOriginalFilePath(tifPath);
		return original.substring(0, original.lastIndexOf('.')) + ".jpg";
	}

	/**
	 * Writes a JPEG copy of a TIFF file.
	 */
	public void generateJpeg(String jpegPath, String tifPath) {
		Image image = new Image(tifPath, Image.ImageMimeType.MIMETYPE_TIFF);
		try {
			image.imageReadFromFile();
			saveBitmap(image.getImageBitmap(), jpegPath);
		} catch (KmcException e) {
			Logger.error(TAG, e.toString());
		} finally {
			releaseImage(image);
		}
	}

	public Bitmap loadBitmapFromPath(String path) {
		if (getImageMimeType(path) == Image.ImageMimeType.MIMETYPE_TIFF) {
			Image image = new Image(path, Image.ImageMimeType.MIMETYPE_TIFF);
			try {
				image.imageReadFromFile();
				return image.getImageBitmap();
			} catch (KmcException e) {
				Logger.error(TAG, e.toString());
				return null;
			}
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Writes the bitmap in the format its extension names: PNG, TIFF, or else JPEG.
	 */
	public void saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return;
		}
		Image.ImageMimeType type = getImageMimeType(path);
		if (type == Image.ImageMimeType.MIMETYPE_TIFF) {
			writeBitmapToTiffFile(bitmap, path);
			return;
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(type == Image.ImageMimeType.MIMETYPE_PNG ? CompressFormat.PNG : CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			Logger.error(TAG, e.toString());
		}
	}

	public void writeBitmapToTiffFile(Bitmap bitmap, String path) {
		Image image = new Image(bitmap);
		image.setImageFilePath(path);
		image.setImageMimeType(Image.ImageMimeType.MIMETYPE_TIFF);
		image.imageWriteToFile();
	}

	/**
	 * Copies the location tags of the original picture to the saved copy and returns them as
	 * {latitude, latitude ref, longitude, longitude ref}, or null when the picture has none.
	 */
	public String[] getLatitudeLongitude(String savedPath, String originalPath) {
		if (originalPath == null) {
			return null;
		}
		try {
			ExifInterface original = new ExifInterface(originalPath);
			String[] tags = {ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
				ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF};
			String[] values = new String[tags.length];
			for (int i = 0; i < tags.length; i++) {
				values[i] = original.getAttribute(tags[i]);
				if (values[i] == null) {
					return null;
				}
			}
			ExifInterface saved = new ExifInterface(savedPath);
			for (int i = 0; i < tags.length; i++) {
				saved.setAttribute(tags[i], values[i]);
			}
			saved.saveAttributes();
			return values;
		} catch (IOException e) {
			Logger.error(TAG, e.toString());
			return null;
		}
	}

	/**
	 * Turns the tags of getLatitudeLongitude into signed decimal degrees {latitude, longitude}.
	 */
	public String[] convertLatitudeLongitude(String[] exif) {
		try {
			double latitude = toDegrees(exif[0]) * ("S".equalsIgnoreCase(exif[1]) ? -1 : 1);
			double longitude = toDegrees(exif[2]) * ("W".equalsIgnoreCase(exif[3]) ? -1 : 1);
			return new String[]{String.valueOf(latitude), String.valueOf(longitude)};
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * "d/1,m/1,s/100" to degrees.
	 */
	private double toDegrees(String rationals) {
		String[] parts = rationals.split(",");
		double degrees = 0;
		double unit = 1;
		for (String part : parts) {
			String[] fraction = part.trim().split("/");
			degrees += Double.parseDouble(fraction[0]) / Double.parseDouble(fraction[1]) / unit;
			unit *= 60;
		}
		return degrees;
	}

	// screens

	/** Shows the toast on the main thread, whichever thread asks (a background save does). */
	public void showToast(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Drops the drawables and children of a layout whose screen is going away.
	 */
	public void releaseViews(Context context, View view) {
		if (view == null) {
			return;
		}
		view.setBackground(null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				releaseViews(context, group.getChildAt(i));
			}
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}

	/**
	 * Ends the screen with RESULT_OK and the "app_offline_to_login" extra. Each screen below home
	 * hands that result on, and home then shows the login screen.
	 */
	public void navigateToLogin(Activity activity) {
		Intent intent = new Intent();
		intent.putExtra("app_offline_to_login", true);
		activity.setResult(Globals.ResultState.RESULT_OK.ordinal(), intent);
		activity.finish();
	}

	public boolean isAppInForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	// network and memory

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when the device is connected and its network reaches the internet.
	 */
	public boolean isInternetAccessible(Context context) {
		if (!isNetworkAvailable(context)) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
		return capabilities == null || capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
	}

	/**
	 * Memory the app can still take, in MB.
	 */
	public long getAvailableMemory() {
		Runtime runtime = Runtime.getRuntime();
		return (runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory())) / (1024 * 1024);
	}

	// items and login

	/**
	 * A new item's name, from the time it is made.
	 */
	public String generateItemName() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
	}

	/**
	 * Whether the document pages are done. For a submit every document page must be PROCESSED;
	 * otherwise it is enough that none still waits for or is in processing.
	 */
	public boolean arePagesProcessed(List<PageEntity> pages, boolean forSubmit) {
		for (PageEntity page : pages) {
			if (!Globals.ImageType.DOCUMENT.name().equals(page.getImageType()) || page.getProcessingStatus() == null) {
				continue;
			}
			long status = page.getProcessingStatus();
			if (forSubmit ? status != DatabaseManager.ProcessingStates.PROCESSED.ordinal()
				: status == DatabaseManager.ProcessingStates.UNPROCESSED.ordinal() || status == DatabaseManager.ProcessingStates.PROCESSING.ordinal()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An offline login is open to the user, host and server type of the last online login.
	 */
	public boolean canLoginOffline(AppPreferences prefs) {
		return getUser().equalsIgnoreCase(prefs.getString(prefs.lastLoggedInUserKey))
			&& prefs.getServerHostname().equals(prefs.getString(prefs.lastLoggedInHostnameKey))
			&& prefs.getServerType().equals(prefs.getString(prefs.lastLoggedInServerTypeKey));
	}

	public boolean isEmailEntered() {
		return !AppPreferences.getInstance().getUserEmail().isEmpty();
	}

	public boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Keeps the document type names of this user, host and server type in the database, so that
	 * an offline login can restore them. Creates the user's row on the first save.
	 */
	public void saveDocumentTypes(Context context, DatabaseManager db, AppPreferences prefs, DocumentTypeManager types) {
		List<UserInformationEntity> users = db.getUserInformation(context, getUser(), prefs.getServerHostname(), prefs.getServerType());
		UserInformationEntity user = users.isEmpty() ? new UserInformationEntity(null, getUser(), prefs.getServerHostname(), prefs.getServerType(), null) : users.get(0);
		user.setDocumentTypes(TextUtils.join("\n", types.getDocumentNames()));
		db.insertOrReplaceUserInformation(context, user);
		db.setUserInformationEntity(user);
	}

	/** Gives the document type manager the names saveDocumentTypes kept for this user, if any. */
	public void restoreDocumentTypes(Context context, DatabaseManager db, AppPreferences prefs, DocumentTypeManager types) {
		List<UserInformationEntity> users = db.getUserInformation(context, getUser(), prefs.getServerHostname(), prefs.getServerType());
		if (!users.isEmpty() && !isNullOrEmpty(users.get(0).getDocumentTypes())) {
			db.setUserInformationEntity(users.get(0));
			types.setNames(new ArrayList<>(Arrays.asList(users.get(0).getDocumentTypes().split("\n"))));
		}
	}
}
