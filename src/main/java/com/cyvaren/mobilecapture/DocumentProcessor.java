package com.cyvaren.mobilecapture;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvaren.kmc.klo.logistics.data.DocumentType;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.by.j;
import com.cyvaren.mobile.sdk.extract.id.ICompletionListener;
import com.cyvaren.mobilecapture.advancedsettings.AdvancedSettings;
import com.cyvaren.mobilecapture.advancedsettings.AdvancedSettingsManager;
import com.cyvaren.mobilecapture.advancedsettings.IAdvancedSettingsListener;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.ILogisticReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs in to and out of the capture server through CaptureServerWrapper, downloads document types
 * and submits documents. Login and logout results reach the receiver on the main thread as
 * what = 201 (login) and 202 (logout; arg2 = 600 when a login follows), with a KmcRuntimeException
 * in obj on failure.
 */
public class DocumentProcessor {
	public static final int LOGIN_COMPLETED = 201;
	public static final int LOGOUT_COMPLETED = 202;
	public static final int RELOGIN_PENDING = 600;
	private static final String SETTINGS_NAMESPACE = "MobileCapture";
	private static final String[] SETTING_NAMES = { "ReviewOriginalImage", "ReviewOriginalImageUserControl",
			"ReviewProcessedImage", "ReviewProcessedImageUserControl", "ShowBatchModeOnOff",
			"ShowBatchModeOnOffUserControl", "ShowGallery", "ShowGalleryUserControl", "ReduceGlare",
			"ReduceGlareUserControl", "GlareTolerance", "GlareToleranceUserControl" };
	private static volatile DocumentProcessor instance = null;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private CaptureServerWrapper server;
	private ILogisticReceiver receiver;
	private Context context;
	private boolean loggedIn = false;
	private boolean listUpdateComplete = false;
	private boolean sessionExpired = false;
	private boolean renewing = false;
	private int pendingRequests = 0;

	private DocumentProcessor() {
	}

	public static DocumentProcessor getInstance() {
		if (instance == null) {
			synchronized (DocumentProcessor.class) {
				if (instance == null) {
					instance = new DocumentProcessor();
				}
			}
		}
		return instance;
	}

	public void setLogisticReceiver(ILogisticReceiver receiver) {
		this.receiver = receiver;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public boolean isLoggedInOnline() {
		return loggedIn && !sessionExpired;
	}

	public void setSessionExpired(boolean expired) {
		sessionExpired = expired;
	}

	/** True while a request to the server is still open. */
	public synchronized boolean isSessionBusy() {
		return pendingRequests > 0;
	}

	/** True once the last login has handed on the type names and the advanced settings. */
	public boolean isListUpdateComplete() {
		return listUpdateComplete;
	}

	/**
	 * Registers the device and logs in with the stored profile (or anonymously), then hands the
	 * document-type names to DocumentTypeManager, finds or creates the user's row and applies the
	 * server's advanced settings before answering 201.
	 */
	public void login(Context ctx) {
		context = ctx.getApplicationContext();
		listUpdateComplete = false;
		sessionExpired = false;
		final AdvancedSettingsService service = AdvancedSettingsService.getInstance();
		server = new CaptureServerWrapper(service.getServerUrl(), service.getSourceServer());
		begin();
		server.registerDevice(new ICompletionListener<Void>() {
			public void onComplete(Void result, Exception error) {
				if (error != null) {
					finishLogin(error);
					return;
				}
				ICompletionListener<List<String>> loggedInListener = new ICompletionListener<List<String>>() {
					public void onComplete(List<String> names, Exception error) {
						if (error != null) {
							finishLogin(error);
						} else {
							onLoggedIn(names, service);
						}
					}
				};
				AppPreferences prefs = AppPreferences.getInstance();
				if (!prefs.isUseCyvarenServer() && prefs.isUseAnonymousLogin()) {
					server.loginAnonymously(loggedInListener);
				} else {
					server.login(service.getUserProfile(), loggedInListener);
				}
			}
		});
	}

	private void onLoggedIn(final List<String> names, AdvancedSettingsService service) {
		loggedIn = true;
		mainHandler.post(new Runnable() {
			public void run() {
				DocumentTypeManager.getInstance().setNames(names);
				findOrCreateUser();
			}
		});
		final ArrayList<j<Object>> results = new ArrayList<j<Object>>();
		IAdvancedSettingsListener settingsListener = new IAdvancedSettingsListener() {
			public void onComplete(AdvancedSettings settings) {
				synchronized (results) {
					results.add(j.N((Object) settings));
					if (results.size() < SETTING_NAMES.length)
						return;
				}
				mainHandler.post(new Runnable() {
					public void run() {
						AdvancedSettingsManager manager = AdvancedSettingsManager.getInstance();
						manager.updateAdvancedSettings(results);
						manager.updateAdvancedSettingsToDatabase(context, DatabaseManager.getInstance());
						listUpdateComplete = true;
						finishLogin(null);
					}
				});
			}
		};
		for (int index = 0; index < SETTING_NAMES.length; index++) {
			AdvancedSettings settings = new AdvancedSettings();
			settings.Url = service.getServerUrl();
			settings.NameSpace = SETTINGS_NAMESPACE;
			settings.Name = SETTING_NAMES[index];
			settings.Index = index;
			service.fetchSettings(settings, settingsListener);
		}
	}

	private void findOrCreateUser() {
		AppPreferences prefs = AppPreferences.getInstance();
		DatabaseManager.getInstance().refreshUserData(context, prefs.getServerType(), prefs.getServerHostname(),
				AppHelper.getInstance().getUser());
	}

	private void finishLogin(Exception error) {
		if (error != null) {
			loggedIn = false;
		}
		end();
		send(LOGIN_COMPLETED, error, 0);
		if (!renewing)
			return;
		renewing = false;
		// A login that renews the session (logout(true)) is also told to the app's screens as
		// HomeActivity's login broadcasts, after the receiver's answer.
		final String action = error == null ? "com.cyvaren.kmc.CUSTOM_INTENT_LOGIN_UPDATED" : "com.cyvaren.kmc.CUSTOM_INTENT_LOGIN_ERROR";
		mainHandler.post(new Runnable() {
			public void run() {
				context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
			}
		});
	}

	/** Logs out; with relogin set the answer carries arg2 = 600 and a new login follows. */
	public void logout(final boolean relogin) {
		if (server == null) {
			loggedIn = false;
			send(LOGOUT_COMPLETED, null, relogin ? RELOGIN_PENDING : 0);
			return;
		}
		begin();
		server.logout(new ICompletionListener<Void>() {
			public void onComplete(Void result, Exception error) {
				loggedIn = false;
				listUpdateComplete = false;
				end();
				send(LOGOUT_COMPLETED, error, relogin ? RELOGIN_PENDING : 0);
				if (relogin && context != null) {
					renewing = true;
					login(context);
				}
			}
		});
	}

	/** Downloads a type; the result goes to DocumentTypeManager.handleDownloadResult on the main thread. */
	public void requestDocumentType(String name) {
		if (server == null) {
			deliverDocumentType(null, new KmcRuntimeException(ErrorInfo.KMC_LO_DOWNLOAD_DOCUMENT_FIELDS_ERROR));
			return;
		}
		begin();
		server.getDocumentType(name, new ICompletionListener<DocumentType>() {
			public void onComplete(DocumentType type, Exception error) {
				end();
				deliverDocumentType(type, error);
			}
		});
	}

	private void deliverDocumentType(final DocumentType type, final Exception error) {
		mainHandler.post(new Runnable() {
			public void run() {
				DocumentTypeManager.getInstance().handleDownloadResult(type, error, context);
			}
		});
	}

	/** The logged-in session's server, through which documents are submitted; null when logged out. */
	public CaptureServerWrapper getCaptureServer() {
		return loggedIn ? server : null;
	}

	private synchronized void begin() {
		pendingRequests++;
	}

	private synchronized void end() {
		pendingRequests--;
	}

	private void send(final int what, final Exception error, final int arg2) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (receiver != null) {
					Message msg = Message.obtain();
					msg.what = what;
					msg.obj = error;
					msg.arg2 = arg2;
					receiver.onLogisticsResponseReceived(msg);
				}
			}
		});
	}
}
