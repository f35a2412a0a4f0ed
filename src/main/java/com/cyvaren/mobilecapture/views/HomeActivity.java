/*
 * Runs the app's home screen. It chooses between logging in, showing the login fragment and
 * showing the document list, based on network state, upgrade flags, the explicit_logout preference
 * and the current login state. Screens are fragments swapped into content_frame, with a side
 * drawer built from a MenuItem2 list and drawn by MenuAdapter. Login and logout results come back
 * through onLogisticsResponseReceived after setLogisticReceiver(this), and dialog answers arrive
 * as Messages on messageHandler2. Network changes reach onNetworkChanged, and capture and
 * item-detail activities report back through onActivityResult. The shared Globals login and mode
 * status, together with the loginScreenShown and showingBackButton flags, decide how back presses,
 * broadcasts and network prompts behave.
 */
package com.cyvaren.mobilecapture.views;

import android.Manifest;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobilecapture.Analytics;
import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentProcessor;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.ImageProcessingManager;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.KMCApplication;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.SplashNavigator;
import com.cyvaren.mobilecapture.AdvancedSettingsService;
import com.cyvaren.mobilecapture.advancedsettings.AdvancedSettingsManager;
import com.cyvaren.mobilecapture.dbentities.Favourite;
import com.cyvaren.mobilecapture.dbentities.ItemEntity;
import com.cyvaren.mobilecapture.dbentities.ProcessingParametersEntity;
import com.cyvaren.mobilecapture.dbentities.SettingsEntity;
import com.cyvaren.mobilecapture.dbentities.UserInformationEntity;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.CustomUrlUtils;
import com.cyvaren.mobilecapture.utilities.ErrorUtilities;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.Globals.Messages;
import com.cyvaren.mobilecapture.utilities.Globals.RequestCode;
import com.cyvaren.mobilecapture.utilities.Globals.ResultState;
import com.cyvaren.mobilecapture.utilities.ILogisticReceiver;
import com.cyvaren.mobilecapture.utilities.NetworkChangeReceiver;
import com.cyvaren.mobilecapture.utilities.NetworkChangedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeActivity extends BaseActivity implements ILogisticReceiver, NetworkChangedListener {
	private final String TAG = HomeActivity.class.getSimpleName();
	public DocumentProcessor loginManager;
	public AdvancedSettingsService serverConfig;
	public int loginAttempts = 0;
	/**
	 * Set when doLogin finds an existing session and logs it out before a fresh login.
	 */
	public Boolean loginRequested = false;
	/**
	 * Set by the second back press. LOGOUT_COMPLETED then calls finish() instead of showing the
	 * login screen, and logoutOffline skips posting MESSAGE_OFFLINE_LOGOUT.
	 */
	public Boolean exitRequested = false;
	public Boolean listUpdatePending = false;
	public Boolean explicitLogoutPending = false;
	/**
	 * When true at logout completion, an updating-list progress is shown instead of the login
	 * screen. It is cleared whenever a login completes.
	 */
	public Boolean listUpdating = false;
	public Calendar lastSyncTime = null;
	public boolean isSessionExpired = false;
	private final int retryLimit = 2;
	/**
	 * True only while showLoginScreen has put LoginFragment up. showHomeList and showBackScreen
	 * clear it. It decides whether back exits the activity and whether network and broadcast
	 * events may switch screens.
	 */
	private boolean loginScreenShown = false;
	/**
	 * Set by showBackScreen. While true, both the action bar button and the back key return to the
	 * login screen instead of acting on the drawer.
	 */
	private boolean showingBackButton = false;
	/**
	 * Blocks drawer clicks for 300 ms after each accepted click, so one quick double tap cannot
	 * open two screens.
	 */
	private boolean itemClickLocked;
	private MenuAdapter menuAdapter;
	private ImageStorageManager captureManager;
	private AppHelper appUtilities;
	private AdvancedSettingsManager advancedSettings;
	private Handler messageHandler2;
	private AppPreferences appPrefs;
	private CustomUrlUtils deviceManager = null;
	private BroadcastReceiver loginReceiver = null;
	private ListView drawerList;
	private ArrayList<MenuItem2> menuItems;
	private DatabaseManager databaseManager;
	private DrawerLayout drawerLayout;
	/**
	 * First back press on the scan screen arms this flag and shows a toast. The second press
	 * exits. resetBackPress and showHomeList disarm it.
	 */
	private boolean backPressArmed = false;
	private Analytics sessionManager = null;
	private SplashNavigator activityHelper;
	private Boolean launchedFromUrl;
	private DocumentTypeManager documentManager;
	/**
	 * Remembers that the connection came back while a progress dialog was up or the app was in the
	 * background. onResume then shows the deferred go-online prompt.
	 */
	private boolean onlineConfirmPending = false;
	/**
	 * Holds the last non-zero string resource id passed to setBadgeCount, so onResume can put the
	 * same action bar title back.
	 */
	private int menuBadgeCount = 0;
	private ImageProcessingManager syncManager;
	private NetworkChangeReceiver connectivityReceiver;
	/**
	 * These are compile-time constants because the drawer click switch uses them as case labels.
	 * Items are dispatched by these ids, not by list position, because the list changes with
	 * settings.
	 */
	final int menuIdScanDocs = 11;
	final int menuIdPendingDocs = 22;
	final int menuIdFavourites = 33;
	final int menuIdHelpCyvaren = 44;
	final int menuIdGiftCards = 55;
	final int menuIdAbout = 66;
	final int menuIdSettings = 77;
	final int menuIdLogout = 88;
	/**
	 * Screens narrower than this many pixels get the menu button resized in updatePendingBadge to
	 * fit a two- or three-digit pending count.
	 */
	final int widthThresholdPixels = 1500;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		activityHelper = new SplashNavigator();
		activityHelper.redirectToSplash(this);
		// Managers must exist before buildMenuItems reads appPrefs, and initViews must run before
		// setDrawerWidth reads the drawer's layout params.
		initManagers();
		setupActionBar();
		initViews();
		buildMenuItems();
		setDrawerWidth(3.5f);
		initHandler();
		registerReceivers();
		boolean networkAvailable = appUtilities.isNetworkAvailable(getApplicationContext());
		Boolean anonymousLogin = appPrefs.getBoolean("use anonymous demo login", appPrefs.defaultUseAnonymousLogin);
		// Online, the branch taken depends on whether an upgrade is pending. Offline, only a valid
		// account can continue into offline mode. Anything else lands on the login screen.
		if (networkAvailable) {
			if (!appPrefs.getBoolean("Is_Upgrade_From_2_2", false) &&
					!appPrefs.getBoolean("Is_Upgrade_From_2_6", false)) {
				// explicit_logout defaults to true, so a first run counts as logged out. False
				// means the last session ended without the user logging out, so a silent login is
				// tried.
				if (!appPrefs.getBoolean("explicit_logout", true)) {
					deviceManager.setUsingCustomUrl(false);
					if(!loginManager.isLoggedIn())
					{
						// On a non-Cyvaren server without anonymous login, an empty saved password
						// cannot log in, so the user is asked for credentials.
						if (appPrefs.isUseCyvarenServer() == false && appPrefs.isUseAnonymousLogin() == false
								&& appPrefs.getServerPassword().isEmpty()) {
							showLoginScreen();
						} else {
							// An auto-login is attempted only when the configured server URL is
							// well formed. Otherwise the user must fix it on the login screen.
							if(URLUtil.isValidUrl(serverConfig.getServerUrl()))
							{
								doLogin();
							}
							else {
								showLoginScreen();
							}
						}
					}
					else
					{
						showHomeList();
					}
				} else if (deviceManager.isUsingCustomUrl()) {
					deviceManager.setUsingCustomUrl(false);
					doLogin();
				} else if (loginManager.isLoggedIn() == false) {
					showLoginScreen();
				} else {
					showHomeList();
				}
			}
			// After an upgrade the anonymous demo login is dropped and the login screen is shown
			else if (isAccountValid()) {
				if (appPrefs.isUseCyvarenServer() && anonymousLogin) {
					appPrefs.putBoolean("use anonymous demo login", false);
					showLoginScreen();
				} else {
					doLogin();
				}
			} else {
				showLoginScreen();
			}
		}
		else if (isAccountValid()) {
			appPrefs.putBoolean("app launched from url", false);
			deviceManager.setUsingCustomUrl(false);
			boolean upgrade = false;
			if (appPrefs.getBoolean("Is_Upgrade_From_2_2", false) == true ||
				appPrefs.getBoolean("Is_Upgrade_From_2_6", false) == true) {
				upgrade = true;
			}
			if (upgrade == true && appPrefs.isUseCyvarenServer() == true && anonymousLogin == true) {
				appPrefs.putBoolean("use anonymous demo login", false);
				showLoginScreen();
				return;
			} else {
				// Offline entry sets both global statuses, which getPendingItems, saveItemEntity
				// and findDocumentTypeIndex later read to pick cached data.
				Globals.appModeStatus = Globals.AppModeStatus.OFFLINE_MODE;
				Globals.appLoginStatus = Globals.AppLoginStatus.LOGIN_OFFLINE;
				if (appPrefs.getBoolean("Is_Upgrade_From_2_2", false) == false &&
						appPrefs.getBoolean("Is_Upgrade_From_2_6", false) == false) {
					if (appPrefs.getBoolean("explicit_logout", true)) {
						if (loginManager.isLoggedIn() == false) {
							showLoginScreen();
						} else {
							showHomeList();
						}
					} else {
						// With no server reachable, the document types and settings cached from
						// the last online login are loaded before the list is shown.
						restoreOfflineSettings();
						showHomeList();
					}
				} else {
					// Migration runs off the UI thread. Its onPostExecute shows the home list when
					// done.
					UpgradeTask upgradeTask = new UpgradeTask();
					upgradeTask.execute();
				}
			}
		}
		else {
			showLoginScreen();
		}
		// Replaces any adapter that showHomeList installed earlier through updatePendingBadge and
		// refreshMenu.
		menuAdapter = new MenuAdapter();
		drawerList.setAdapter(menuAdapter);
		// The same button serves as a back arrow on the help screen opened from login and as the
		// drawer toggle elsewhere.
		actionBarMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showingBackButton) {
					showLoginScreen();
				} else {
					hideKeyboard();
					resetBackPress();
					if (drawerLayout.isDrawerOpen(drawerList)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					} else {
						drawerLayout.openDrawer(Gravity.LEFT);
					}
				}
			}
		});
		// Runtime permissions are requested only for a normal launch, not when the app was opened
		// from a URL.
		launchedFromUrl = appPrefs.preferences.getBoolean("app launched from url", false);
		if(!launchedFromUrl)
		{
			requestPermissions();
		}
		drawerList.setOnItemClickListener(drawerItemClickListener);
		initHandler();  //Re-register the handle
	}

	@Override
	protected void onResume() {
		super.onResume();
		KMCApplication app = (KMCApplication)HomeActivity.this.getApplicationContext();

		//Set full memory mode
		app.setFullMemoryMode(true);

		//Set Flash off
		AppConstants.isFlashOn = false;

		// Registers this instance as the single static network listener. onDestroy clears it only
		// if it still points here.
		AppConstants.networkChangedListener = this;
		// Rebuilding here picks up changes to favourite_enabled or the server choice made in
		// settings while this activity was paused.
		buildMenuItems();
		updatePendingBadge();
		setBadgeCount(menuBadgeCount);
		//If network changed in-between without processing and path changed to online. Then update accordingly.
		if (!isProgressShowing()) {
			// Handles a connection that returned while a progress dialog was showing or the app
			// was in the background, but only for an offline login outside the login screen.
			if ((onlineConfirmPending && loginScreenShown == false && Globals.isOfflineLogin() && appUtilities.isNetworkAvailable(this))) {
				dismissAlerts();
				applyOnlineMode(true);
				onlineConfirmPending = false;
				showAlert(Globals.AlertType.CONFIRM_ALERT, getString(R.string.lbl_confirm), getString(R.string.app_msg_online_msg), getString(R.string.lbl_login), getString(R.string.lbl_offline), Messages.MESSAGE_DIALOG_ONLINE_CONFIRMATION, messageHandler2, false);
			}
		}
	}

	/**
	 * Caches the singletons used throughout. Almost every other method dereferences these fields,
	 * so this must run first.
	 */
	private void initManagers() {
		databaseManager = DatabaseManager.getInstance();
		appUtilities = AppHelper.getInstance();
		serverConfig = AdvancedSettingsService.getInstance();
		appPrefs = AppPreferences.getInstance();
		documentManager = DocumentTypeManager.getInstance();
		captureManager = ImageStorageManager.getInstance(getApplicationContext());
		deviceManager = CustomUrlUtils.getInstance();
		sessionManager = Analytics.getInstance(getApplicationContext());
		syncManager = ImageProcessingManager.getInstance(getApplicationContext());
		loginManager = DocumentProcessor.getInstance();
		advancedSettings = AdvancedSettingsManager.getInstance();
	}

	private void initViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
	}


	/**
	 * Rebuilds the drawer list in display order. Scan documents is always index 0, which
	 * showHomeList and onBackPressed rely on for the title. With favourites off and a non-Cyvaren
	 * server the list holds 5 items; with both enabled it holds 8.
	 */
	private void buildMenuItems() {
		menuItems = new ArrayList<>();

		// Add scan documents
		MenuItem2 menuScanDocs = new MenuItem2();
		menuScanDocs.setItemId(menuIdScanDocs);
		menuScanDocs.setTitleResId(R.string.menu_scan_docs);
		menuScanDocs.setIconResId(R.drawable.scan_document_icon);
		menuItems.add(menuScanDocs);

		// Add documents from pending
		MenuItem2 menuPendingDocs = new MenuItem2();
		menuPendingDocs.setItemId(menuIdPendingDocs);
		menuPendingDocs.setTitleResId(R.string.menu_pending_docs);
		menuPendingDocs.setIconResId(R.drawable.pending_document_icon);
		menuItems.add(menuPendingDocs);

		// Add documents from favourites
		boolean favouriteEnabled = appPrefs.getBoolean("favourite_enabled",false);
		if (favouriteEnabled) {
			MenuItem2 menuFavouriteDocs = new MenuItem2();
			menuFavouriteDocs.setItemId(menuIdFavourites);
			menuFavouriteDocs.setTitleResId(R.string.menu_fav_docs);
			menuFavouriteDocs.setIconResId(R.drawable.menu_favourite_icon);
			menuItems.add(menuFavouriteDocs);
		} else {
			MenuItem2 menuFavouriteDocs = new MenuItem2();
			menuFavouriteDocs.setItemId(menuIdFavourites);
			menuItems.remove(menuFavouriteDocs);
		}

		// Add the Assist Cyvaren only if we are using Cyvaren server.
		if (appPrefs.isUseCyvarenServer()) {
			MenuItem2 menuHelpCyvaren = new MenuItem2();
			menuHelpCyvaren.setItemId(menuIdHelpCyvaren);
			menuHelpCyvaren.setTitleResId(R.string.title_help_cyvaren);
			menuHelpCyvaren.setIconResId(R.drawable.assist_cyvaren);
			menuItems.add(menuHelpCyvaren);

			// Add the Gift Cards only if we are using Cyvaren server.
			MenuItem2 menuGiftCards = new MenuItem2();
			menuGiftCards.setItemId(menuIdGiftCards);
			menuGiftCards.setTitleResId(R.string.giftcardlist_title);
			menuGiftCards.setIconResId(R.drawable.giftcard);
			menuItems.add(menuGiftCards);
		} else {
			MenuItem2 menuHelpCyvaren = new MenuItem2();
			menuHelpCyvaren.setItemId(menuIdHelpCyvaren);
			menuItems.remove(menuHelpCyvaren);
			// Remove the Gift Cards if we are not using Cyvaren server.
			MenuItem2 menuGiftCards = new MenuItem2();
			menuGiftCards.setItemId(menuIdGiftCards);
			menuItems.remove(menuGiftCards);
		}

		// Add the About regardless of server
		MenuItem2 menuAboutCyvaren = new MenuItem2();
		menuAboutCyvaren.setItemId(menuIdAbout);
		menuAboutCyvaren.setTitleResId(R.string.menu_help_about);
		menuAboutCyvaren.setIconResId(R.drawable.settings_help);
		menuItems.add(menuAboutCyvaren);

		// Add settings menu option
		MenuItem2 menuSettings = new MenuItem2();
		menuSettings.setItemId(menuIdSettings);
		menuSettings.setTitleResId(R.string.menu_settings);
		menuSettings.setIconResId(R.drawable.settings_icon);
		menuItems.add(menuSettings);

		// Add Logout to menu
		MenuItem2 menuLogout = new MenuItem2();
		menuLogout.setItemId(menuIdLogout);
		menuLogout.setTitleResId(R.string.menu_logout);
		menuLogout.setIconResId(R.drawable.logout_icon);
		menuItems.add(menuLogout);


	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard only when it is accepting text and a focused view with a window
		// token exists. Otherwise it does nothing.
		if ((imm != null) && (imm.isAcceptingText()) && (getCurrentFocus() != null) && (getCurrentFocus().getWindowToken() != null)) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Loads cached document types, then takes the first user information record for the current
	 * user, host and server type and applies its first settings entity. With no record or no
	 * settings, only the document types are restored.
	 */
	public void restoreOfflineSettings()
	{
		appUtilities.restoreDocumentTypes(getApplicationContext(),databaseManager,appPrefs,documentManager);
		List<UserInformationEntity> userInfoList = databaseManager.getUserInformation(HomeActivity.this, appUtilities.getUser(), appPrefs.getServerHostname(), appPrefs.getServerType());
		if (userInfoList != null && userInfoList.size() > 0) {
			databaseManager.setUserInformationEntity(userInfoList.get(0));
			if (databaseManager.getUserInformationEntity().getSettings()!=null&&!databaseManager.getUserInformationEntity().getSettings().isEmpty()) {
				advancedSettings.updateOfflineData((SettingsEntity) databaseManager.getUserInformationEntity().getSettings().get(0));
			}
		}
	}

	/**
	 * The argument is a string resource id shown as the action bar title. Zero clears the title
	 * and leaves menuBadgeCount unchanged.
	 */
	private void setBadgeCount(int badgeId) {
		if (badgeId != 0) {
			menuBadgeCount = badgeId;
			actionBarTitle.setText(badgeId);
		} else {
			actionBarTitle.setText("");
		}
	}

	/**
	 * Returns the position of the first regular document type name equal to checkType, or -1. When
	 * not logged in online, the names are first restored from the cache. Example: names Invoice
	 * and Receipt with Receipt as input give 1.
	 */
	private int findDocumentTypeIndex(String checkType)
	{
		ArrayList<String> docTypeList = null;
		if(Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_ONLINE)
		{
			docTypeList = documentManager.getRegularNames();
		}
		else
		{
			appUtilities.restoreDocumentTypes(getApplicationContext(),databaseManager,appPrefs,documentManager);
			docTypeList = documentManager.getRegularNames();
		}
		if (docTypeList != null && docTypeList.size() > 0) {
			for (int i=0;i<docTypeList.size();i++) {
				if (docTypeList.get(i).equals(checkType)) {
					return i;
				}
			}
		}
		return-1;
	}

	/**
	 * Each permission whose check result differs from PERMISSION_GRANTED is collected, and a
	 * request is made only when at least one was collected. The request code 2 is matched in
	 * onRequestPermissionsResult.
	 */
	private void requestPermissions() {
		final List<String> permissionsList = new ArrayList<String>();
		//Camera
		if (com.cyvaren.mobile.sdk.ba.a.d(HomeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(Manifest.permission.CAMERA);
		}
		//Write Storage
		if (com.cyvaren.mobile.sdk.ba.a.d(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		String[] permissionsArr = null;
		if (!permissionsList.isEmpty()) {
			permissionsArr = permissionsList.toArray(new String[permissionsList.size()]);
		}
		if (permissionsArr != null)
			ActivityCompat.requestPermissions(HomeActivity.this, permissionsArr, 2);
	}

	/**
	 * Deletes every stored favourite whose document type no longer exists, both from the database
	 * and from the returned list.
	 */
	public List<Favourite> getFavourites()
	{
		List<Favourite> favList = databaseManager.getFavourites(HomeActivity.this, appUtilities.getUser(), appPrefs.getServerHostname(), appPrefs.getServerType(), null);
		if (favList!=null && favList.size()>0) {
			for (int fi=0; fi<favList.size(); fi++){
				Favourite currentFav = favList.get(fi);

				int docTypeIndex = findDocumentTypeIndex(currentFav.getDocumentTypes());
				if (docTypeIndex == -1) {
					databaseManager.deleteFavourite(HomeActivity.this, currentFav);  // remove from database
					favList.remove(currentFav);  // remove from list, we don't want it shown
					// Stepping back after a removal keeps the element that shifted into this slot
					// from being skipped. For example, in A, B, C with B stale, C is checked next.
					fi--;
				}
			}
		}
		return favList;
	}

	public void prepareCapture(String itemType)
	{
		sessionManager.trackItemType(itemType);
		// When getAvailableMemory reports 50 or less, only the low-memory alert appears and no
		// item is created.
		if ((AppHelper.getInstance().getAvailableMemory()) <= 50) {
			showAlert(Globals.AlertType.INFO_ALERT,getString(R.string.error_lbl), getString(R.string.str_launch_time_memory_warning), null, null, Messages.MESSAGE_DIALOG_LOW_MEMORY_ERROR, null, false);

		} else {
			ItemTypeTask itemTypeTask = new ItemTypeTask(itemType);
			itemTypeTask.execute();
		}
	}

	/**
	 * Prepares a new capture item off the UI thread, then opens the camera on the UI thread. The
	 * type name comes from the constructor, because execute() is called with no arguments.
	 */
	private class ItemTypeTask extends AsyncTask<String, Void, Integer> {
		private String itemTypeName;

		public ItemTypeTask(String itemTypeName) {
			this.itemTypeName = itemTypeName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String[] itemTypes) {
			return selectItemType(itemTypes);
		}

		@Override
		protected void onPostExecute(Integer index) {
			onItemTypeSelected(index);
		}

		/**
		 * Runs on the background thread. It switches the app to its lighter memory mode and sets
		 * the flash flag before the camera opens. Nothing further happens when the type is
		 * unknown, and the -1 leads to a toast.
		 */
		protected Integer selectItemType(String[] itemTypes) {
			KMCApplication app = (KMCApplication)HomeActivity.this.getApplicationContext();
			//Set Fast memory for faster switching
			app.setFullMemoryMode(false);
			AppConstants.isFlashOn = true;
			int index = findDocumentTypeIndex(itemTypeName);
			if (index != -1) {
				// The processing queue is stopped before a new item is set up.
				syncManager.stopQueue();

				// For getting Current Document names
				documentManager.setSelectedIndex(index);

				String currentDocumentTypeName = AppHelper.getInstance().generateItemName();

				documentManager.setCurrentTypeName(currentDocumentTypeName);

				// Failures to prepare the document type are printed and ignored, so the item is
				// still saved and capture still starts.
				try {
					documentManager.ensureDocumentType(documentManager.getSelectedIndex(), getApplicationContext());
				} catch (KmcRuntimeException e) {
					e.printStackTrace();
				} catch (KmcException e) {
					e.printStackTrace();
				}

				saveItemEntity();    // save new item
			}
			return index;
		}

		/**
		 * Runs on the UI thread from onPostExecute. Any index other than -1 opens the capture
		 * screen for the item just saved.
		 */
		protected void onItemTypeSelected(Integer index) {
			super.onPostExecute(index);
			if (index != -1) {
				startCaptureActivity(HomeActivity.this);
			} else {
				appUtilities.showToast(HomeActivity.this, getString(R.string.str_user_msg_no_item_type_exists));
			}
		}
	}

	/**
	 * Builds the new item from the selected type and the current user, host and server. It stores
	 * the item and makes it the current item, which startCaptureActivity, openItemDetails and
	 * deleteCurrentItem all read. The offline flag reflects the login status at creation time.
	 */
	private void saveItemEntity() {
		ItemEntity itemEntity = new ItemEntity();
		itemEntity.setItemName(documentManager.getCurrentTypeName());
		itemEntity.setItemTypeName(documentManager.getDocumentNames().get(documentManager.getSelectedIndex()));
		itemEntity.setItemCreatedTimeStamp(new Date());
		itemEntity.setServerId(appPrefs.getServerType());
		itemEntity.setHostname(appPrefs.getServerHostname());
		itemEntity.setUserId(appUtilities.getUser());
		if (Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_ONLINE) {
			itemEntity.setIsOffline(false);
		} else {
			itemEntity.setIsOffline(true);
		}
		itemEntity.setFieldName(null);
		databaseManager.insertOrReplaceItem(this, itemEntity);
		databaseManager.setItemEntity(itemEntity);
	}

	/**
	 * Committing with state loss lets screen switches happen from callbacks that arrive after
	 * onSaveInstanceState. An IllegalStateException is printed and that switch is dropped.
	 */
	private void showFragment(Fragment fragment) {
		try {
			getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assumes every fragment placed in content_frame extends BaseFragment. Returns null when none
	 * is shown.
	 */
	private BaseFragment getCurrentFragment() {
		return (BaseFragment) getFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * Sets the drawer width to ratio/5 of the screen width, with integer division after the cast.
	 * Example: 1080 px at 3.5 gives 3780/5 = 756 px, and 3.75 gives 810 px.
	 */
	private void setDrawerWidth(float screenRatio) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenWidth = displaymetrics.widthPixels;
		int drawerWidth = (int) (screenWidth * screenRatio) / 5;

		ViewGroup.LayoutParams params = drawerList.getLayoutParams();
		params.width = drawerWidth;
	}

	@Override
	public void onBackPressed() {
		// Back is handled in priority order: leave from login, return from the help screen, close
		// the drawer, go back to scan, then the two-press exit. When the current fragment refuses
		// back navigation, nothing happens.
		if (loginScreenShown) {
			overridePendingTransition(0, 0);
			super.onBackPressed();
		} else if (showingBackButton) {
			showLoginScreen();
		} else if (drawerLayout.isDrawerOpen(drawerList)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else if (getCurrentFragment() == null || getCurrentFragment().allowsBackNavigation()) {
			if(getCurrentFragment() != null && !(getCurrentFragment() instanceof ScanDocumentsFragment)) {
				showFragment(new ScanDocumentsFragment());
				setBadgeCount(menuItems.get(0).getTitleResId());
			}
			else
			{
				if(backPressArmed == false)
				{
					backPressArmed = true;
					appUtilities.showToast(this, getString(R.string.toast_press_back_again_to_exit));
				}
				else
				{
					// An online session is logged out first, and LOGOUT_COMPLETED finishes the
					// activity because exitRequested is set. An offline session is ended locally
					// before the default back handling.
					exitRequested = true;
					if(loginManager.isLoggedIn())
					{
						showProgress(getString(R.string.progress_msg_please_wait), Boolean.valueOf(true));
						loginManager.setLogisticReceiver(this);
						loginManager.logout(false);
					}
					else
					{
						 logoutOffline();
						 super.onBackPressed();
					}
				}
			}
		}
	}
	private void showAssistCyvaren() {
		if (getCurrentFragment() == null || !(getCurrentFragment() instanceof AssistCyvarenFragment)) {
			showFragment(new AssistCyvarenFragment());
			setBadgeCount(R.string.title_help_cyvaren);
		}
		drawerLayout.closeDrawer(drawerList);
	}

	private void showGiftCards() {
		// Gift cards open only when the configured locale is exactly Locale.US. Elsewhere a toast
		// appears and the drawer stays open.
		if (getResources().getConfiguration().locale.equals(Locale.US)) {
			if(getCurrentFragment() == null || !(getCurrentFragment() instanceof GiftCardListFragment)) {
				showFragment(new GiftCardListFragment());
				setBadgeCount(R.string.giftcardlist_title);
			}
			drawerLayout.closeDrawer(drawerList);
		} else {
			appUtilities.showToast(getApplicationContext(), getString(R.string.region_error));
		}
	}

	private void openGiftCardInfo() {
		Intent intent = new Intent(getApplicationContext(), GiftCardInformation.class);
		overridePendingTransition(0, 0);
		startActivity(intent);
	}


	public void startSession() {
		sessionManager.beginSession();
	}


	public void endSession() {
		sessionManager.finishSession();
	}

	/**
	 * Needs the current item and user information entities set, by saveItemEntity and by login or
	 * restoreOfflineSettings. The first matching processing parameters entity, if any, becomes
	 * current. The result returns to onActivityResult as CAPTURE_DOCUMENT.
	 */
	public void startCaptureActivity(Context context) {
		List<ProcessingParametersEntity> processingParameterEntityList= databaseManager.getProcessingParameters(HomeActivity.this,
				databaseManager.getItemEntity().getItemTypeName(),
				databaseManager.getUserInformationEntity().getUserInformationId());
		if(processingParameterEntityList!=null&&processingParameterEntityList.size()>0)
		{
			databaseManager.setProcessingParametersEntity(processingParameterEntityList.get(0));
		}
		Intent captureIntent = new Intent(context, Capture.class);
		Bundle extras = new Bundle();
		extras.putInt("image_count", 0);
		extras.putBoolean("is_new_item", true);
		captureIntent.putExtras(extras);

		overridePendingTransition(0, 0);
		startActivityForResult(captureIntent, RequestCode.CAPTURE_DOCUMENT.ordinal());
	}

	public void resetBackPress() {
		backPressArmed = false;
	}

	private void showPermissionDenied()
	{
		dismissAlerts();
		showAlert(Globals.AlertType.INFO_ALERT,getString(R.string.permissions), getString(R.string.permission_alert), null, null, null, null, false);
	}

	/**
	 * On the Cyvaren server an email is required and must be valid. Otherwise it is optional but
	 * must be valid when set. Each failure shows a toast.
	 */
	private boolean isAccountValid() {
		if (appPrefs.isUseCyvarenServer() == true)
		{
			if (appUtilities.isEmailEntered() == false) {
				appUtilities.showToast(getApplicationContext(), getString(R.string.toast_error_email_required));
				return false;
			} else {
				if(!appUtilities.isValidEmail(appPrefs.getUserEmail())&&(appPrefs.isUseCyvarenServer() ||appPrefs.getUserEmail().length()!=0))
				{
					appUtilities.showToast(getApplicationContext(), getString(R.string.toast_error_invalid_email));
					return false;
				}
				return true;
			}
		} else {
			if(!(appPrefs.getUserEmail().length()==0) && !appUtilities.isValidEmail(appPrefs.getUserEmail()))
			{
				appUtilities.showToast(getApplicationContext(), getString(R.string.toast_error_invalid_email));
				return false;
			}
			return true;
		}
	}

	/**
	 * Clears document and capture state and routes the response to onLogisticsResponseReceived.
	 * With a session already active, logout(true) runs instead, and a logout reply whose arg2 is
	 * RELOGIN_PENDING keeps the logging-in progress up.
	 */
	private void doLogin() {
		resetSessionState();
		loginManager.setLogisticReceiver(this);
		if(!loginManager.isLoggedIn())
		{
			showProgress(getString(R.string.progress_msg_logging_in), Boolean.valueOf(false));
			loginManager.login(getApplicationContext());
		}
		else
		{
			showProgress(getString(R.string.progress_msg_please_wait), Boolean.valueOf(false));
			loginRequested = true;
			loginManager.logout(true);
		}
	}



	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The && pairs bind tighter than ||, so a denied storage or camera permission each trigger
		// the alert. With both denied the alert is raised twice, but each call dismisses existing
		// alerts first.
		if (requestCode == 2) {
			if (permissions.length > 0) {
				for (int index = 0; index < permissions.length; index++) {
					if (permissions[index].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
							grantResults[index] == PackageManager.PERMISSION_DENIED ||
							permissions[index].equals(Manifest.permission.CAMERA) &&
									grantResults[index] == PackageManager.PERMISSION_DENIED) {
						showPermissionDenied();
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only codes inside the RequestCode ordinal range are mapped, so other request codes are
		// ignored. Result codes are compared against ResultState ordinals, so the launched
		// activities must return those values.
		if (RequestCode.values().length > requestCode) {
			// Auto rotate is cleared on every handled result. It is set again only for a Cyvaren
			// server item whose type name contains AssistCyvaren_.
			RequestCode result = Globals.getRequestCode(requestCode);
			// Auto rotate is cleared on every handled result. It is set again only for a Cyvaren
			// server item whose type name contains AssistCyvaren_.
			AppConstants.isAutoRotateEnabled = false;
			switch (result) {
				case CAPTURE_GIFTCARD:
					if (resultCode == ResultState.RESULT_OK.ordinal()) {
						if (data != null && data.hasExtra("IsGiftcard") &&
								data.getBooleanExtra("IsGiftcard",false)) {
							pendingCountText.setVisibility(View.GONE);
							openGiftCardInfo();
						}
					}
					break;
				case CAPTURE_DOCUMENT:
					if (resultCode == ResultState.RESULT_OK.ordinal()) {
						if (data != null && data.hasExtra("IsGiftcard") &&
								data.getBooleanExtra("IsGiftcard",false)) {
							pendingCountText.setVisibility(View.GONE);
							openGiftCardInfo();
						}
						// if we were logged out while in capture, go to login screen.
						if (data != null && data.hasExtra("app_offline_to_login") &&
								data.getBooleanExtra("app_offline_to_login", false)) {
							sessionManager.endSession(true, "complete");
							logoutOffline();
							return;
						}
						// Only a capture that produced at least one image moves on to the item
						// details screen. Example: a capture_count of 3 opens details, and 0 does
						// nothing further.
						if (data != null && data.hasExtra("capture_count")) {
							if (data.getIntExtra("capture_count",0)>0) {

								if (appPrefs.isUseCyvarenServer()) {
									String currentItemName = documentManager.getDocumentNames().get(documentManager.getSelectedIndex());
									String assistCyvarenPrefix = "AssistCyvaren_";

									if(currentItemName.contains(assistCyvarenPrefix))
									{
										AppConstants.isAutoRotateEnabled = true;
									}
								}

								sessionManager.trackStatus("PENDING");
								pendingCountText.setVisibility(View.GONE);
								openItemDetails();
							}
						}
					} else if (resultCode == ResultState.RESULT_CANCELED.ordinal()) {
						// A cancelled capture with no images deletes the item that ItemTypeTask
						// created. Without result data the item is kept.
						if (data != null) {
							if (data.getIntExtra("capture_count", 0) <= 0) {
								deleteCurrentItem();
							}
						}
						if(result == RequestCode.CAPTURE_DOCUMENT)
						{
							sessionManager.endSession(true, "complete");
						}
					}
					break;
				case SHOW_PENDING:
				case SHOW_ITEM_DETAILS:
					sessionManager.endSession(true, "complete");
					if (data != null && data.hasExtra("app_offline_to_login") &&
							data.getBooleanExtra("app_offline_to_login", false)) {
						logoutOffline();
						return;
					}
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityHelper = null;
		// Both receivers were registered in onCreate through registerReceivers and are released
		// here with the activity.
		unregisterReceiver(loginReceiver);
		unregisterReceiver(connectivityReceiver);
		if (AppConstants.networkChangedListener == this)
			AppConstants.networkChangedListener = null;
		listUpdatePending = false;
		if(sessionManager != null)
			sessionManager.finishSession();

		// Stop the processing queue
		if(syncManager != null)
			syncManager.stopQueue();

		lastSyncTime = null;

	}

	/**
	 * Only asks for confirmation. The answer arrives as MESSAGE_DIALOG_LOGOUT_CONFIRMATION on
	 * messageHandler2.
	 */
	public void logout() {
		showAlert(Globals.AlertType.CONFIRM_ALERT, getString(R.string.lbl_logout), getString(R.string.error_msg_do_you_want_to_logout), null, null, Messages.MESSAGE_DIALOG_LOGOUT_CONFIRMATION, messageHandler2, false);
	}

	private void showAssistCyvarenConfirm() {
		showAlert(Globals.AlertType.CONFIRM_ALERT, null, getString(R.string.assist_cyvaren_confirmation_message),
				getString(R.string.btn_continue), getString(R.string.btn_close), Messages.MESSAGE_DIALOG_ASSIST_CYVAREN, messageHandler2, false);
	}

	private void deleteCurrentItem() {
		if (databaseManager != null && databaseManager.getItemEntity() != null) {
			databaseManager.deleteItem(HomeActivity.this, databaseManager.getItemEntity().getItemId());    // delete current item.
		}
	}

	/**
	 * Marks the session as logged out offline. Unless the app is exiting, it posts
	 * MESSAGE_OFFLINE_LOGOUT, whose handler sets explicit_logout and shows the login screen after
	 * the current callback returns.
	 */
	private void logoutOffline()
	{
		if(appPrefs.isUseCyvarenServer())
		{
			endSession();
		}
		Globals.appLoginStatus = Globals.AppLoginStatus.LOGOUT_OFFLINE;
		if (!exitRequested) {
			Message msg = new Message();
			msg.what = Messages.MESSAGE_OFFLINE_LOGOUT.ordinal();
			messageHandler2.sendMessage(msg);
		}
	}

	/**
	 * Setting explicit_logout stops the next onCreate from logging in silently. The server reply
	 * arrives as LOGOUT_COMPLETED, which shows the login screen.
	 */
	private void explicitLogout()
	{
		showProgress(getString(R.string.progress_msg_please_wait), Boolean.valueOf(true));
		explicitLogoutPending = true;
		loginManager.setLogisticReceiver(this);
		loginManager.logout(false);
		appPrefs.putBoolean("explicit_logout", true);
	}

	/**
	 * Opens details for the item just captured. Its result comes back as SHOW_ITEM_DETAILS, which
	 * ends the analytics session.
	 */
	private void openItemDetails() {
		Intent itemDetailIntent = new Intent(this, ItemDetailsActivity.class);
		Bundle extras = new Bundle();
		extras.putBoolean("is_new_item", true);
		ItemEntity currentItemEntity = databaseManager.getItemEntity();
		extras.putString("item_name",currentItemEntity.getItemName());
		extras.putBoolean("is_from_pending", false);
		extras.putString("item_type",currentItemEntity.getItemTypeName());
		itemDetailIntent.putExtras(extras);

		overridePendingTransition(0, 0);
		startActivityForResult(itemDetailIntent, RequestCode.SHOW_ITEM_DETAILS.ordinal());
	}

	/**
	 * Rebuilding the menu and badge here reflects settings fetched during login. Drawer lock mode
	 * 0 unlocks the drawer, and scan documents becomes the visible screen.
	 */
	public void showHomeList() {
		hideKeyboard();
		buildMenuItems();
		updatePendingBadge();
		backPressArmed = false;
		drawerLayout.setDrawerLockMode(0);
		getSupportActionBar().show();
		// Show Home list after successful logIn
		showFragment(new ScanDocumentsFragment());
		setBadgeCount(menuItems.get(0).getTitleResId());
		loginScreenShown = false;
	}

	/**
	 * Locks the drawer closed (mode 1) and turns the menu button into a back arrow. Help/about
	 * then opens with the custom action bar flag set to true.
	 */
	public void showBackScreen() {
		drawerLayout.setDrawerLockMode(1);
		showingBackButton = true;
		loginScreenShown = false;
		actionBarMenu.setImageResource(R.drawable.back_button);
		HelpAboutFragment fragment = new HelpAboutFragment();
		Bundle extras = new Bundle();
		extras.putBoolean(AppConstants.isShowCustomActionBarKey, true);
		fragment.setArguments(extras);
		showFragment(fragment);
	}

	/**
	 * A LoginFragment is created only if one is not already shown, so repeated calls keep any text
	 * the user has typed.
	 */
	private void showLoginScreen() {
		drawerLayout.setDrawerLockMode(1);
		getSupportActionBar().hide();
		setBadgeCount(0);
		if (getCurrentFragment() == null || (getCurrentFragment() != null && !(getCurrentFragment() instanceof LoginFragment))) {
			showFragment(new LoginFragment());
		}
		loginScreenShown = true;
		showingBackButton = false;
		actionBarMenu.setImageResource(R.drawable.menu);
	}

	private void initHandler() {
		// Every message's what must be a Messages ordinal, because it indexes values() directly.
		// An arg1 of -1 is treated as the confirming answer.
		messageHandler2 = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				Messages msgType = Messages.values()[message.what];
				switch (msgType) {
					case MESSAGE_DEFAULT:
						if (loginScreenShown == false)
							showLoginScreen();
						break;

					case MESSAGE_OFFLINE_LOGOUT:
						explicitLogoutPending = true;
						appPrefs.putBoolean("explicit_logout", true);
						showLoginScreen();
						break;
					case MESSAGE_DIALOG_ASSIST_CYVAREN:
						if (message.arg1 == -1) {
							if (appPrefs.isUseCyvarenServer()) {
								drawerLayout.closeDrawer(drawerList);
								showAssistCyvaren();
							} else {
								appUtilities.showToast(getApplicationContext(), getString(R.string.error_msg_assist_cyvaren));
							}
						}
						break;
					case MESSAGE_DIALOG_LOGOUT_CONFIRMATION:
						// When confirmed online and logged in, the logout goes to the server
						// unless the session is busy. With no network, or with a purely offline
						// login, the logout stays local.
						if(message.arg1 == -1)
						{
							if(appUtilities.isNetworkAvailable(getApplicationContext()))
							{
								if(loginManager.isLoggedIn())
								{
									if(loginManager.isSessionBusy())
									{
										showAlert(Globals.AlertType.INFO_ALERT, getString(R.string.lbl_logout), getString(R.string.toast_session_state_busy), null, null, null, null, false);
									}
									else
									{
										explicitLogout();
									}
								}
								else
								{
									if(Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_OFFLINE)
									{
										logoutOffline();
									}
								}
							}
							else
							{
								logoutOffline();
							}
						}
						break;

					case MESSAGE_DIALOG_ONLINE_CONFIRMATION:
						// Confirming goes online by ending the offline session and returning to
						// login. Declining forces offline mode, which keeps the no-internet banner
						// shown on later network changes.
						if (message.arg1 == -1) {
							logoutOffline();
							applyOnlineMode(false);
						} else {
							Globals.appModeStatus = Globals.AppModeStatus.FORCE_OFFLINEMODE;
							applyOnlineMode(true);
						}
						break;
				}
				return true;
			}
		});
	}

	// NetworkChangedListener impl.
	@Override
	public void onNetworkChanged(boolean isConnected) {
		// The banner shows when disconnected or when offline mode was forced from the online
		// prompt.
		applyOnlineMode(!isConnected || Globals.appModeStatus == Globals.AppModeStatus.FORCE_OFFLINEMODE ? true : false);

		// A returning connection prompts an offline user to log in online. If a progress dialog is
		// up or the app is in the background, the prompt waits for onResume.
		if (loginScreenShown == false && Globals.isOfflineLogin())
		{
			if(isConnected)
			{
				if ((isProgressShowing() == false && appUtilities.isAppInForeground(this))) {
					dismissAlerts();
					applyOnlineMode(true);
					showAlert(Globals.AlertType.CONFIRM_ALERT, getString(R.string.lbl_confirm), getString(R.string.app_msg_online_msg), getString(R.string.lbl_login), getString(R.string.lbl_offline), Messages.MESSAGE_DIALOG_ONLINE_CONFIRMATION, messageHandler2, false);

				} else {
					onlineConfirmPending = true;
				}
			}
		}
		// Redraws the drawer so the logout row is greyed out or enabled for the new network state.
		if (menuAdapter != null)
			menuAdapter.notifyDataSetChanged();
	}

	/**
	 * Online, this returns the current user's items on the current server. Offline, it uses the
	 * fixed anonymous id for anonymous non-Cyvaren login, or else the last logged-in user, host and
	 * server type saved on login. Any other login status returns null.
	 */
	public List<ItemEntity> getPendingItems()
	{
		List<ItemEntity> userItemList = null;
		String currentUser = appUtilities.getUser();
		if(Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_ONLINE)
		{
			userItemList = databaseManager.getItems(getApplicationContext(), appPrefs.getServerType(), appPrefs.getServerHostname(), currentUser);
		}
		else if(Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_OFFLINE)
		{
			if(appPrefs.isUseCyvarenServer() == false && appPrefs.isUseAnonymousLogin() )
			{
				userItemList = databaseManager.getItems(getApplicationContext(), appPrefs.getServerType(), appPrefs.getServerHostname(), "6416d2e4-Anon-4f");
			}
			else
			{
				// These keys are written on every LOGIN_COMPLETED, so offline mode shows the items
				// of the last user who logged in.
				currentUser = appPrefs.preferences.getString("last loggedin user", "");
				String serverType = appPrefs.preferences.getString("last loggedin servertype", "KFS");
				String hostName = appPrefs.preferences.getString("last loggedin hostname", "");
				userItemList = databaseManager.getItems(getApplicationContext(), serverType, hostName, currentUser);
			}
		}
		return userItemList;
	}

	/**
	 * Also rebuilds the drawer through refreshMenu. A non-empty pending list shows its size on the
	 * action bar counter and sizes the drawer; an empty or null list hides the counter.
	 */
	public void updatePendingBadge()
	{
		refreshMenu();
		List<ItemEntity> userItemList = getPendingItems();
		if(userItemList != null && userItemList.isEmpty() == false)
		{
			pendingCountText.setVisibility(View.VISIBLE);
			pendingCountText.setText(String.valueOf(userItemList.size()));
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int screenWidth = displaymetrics.widthPixels;

			// Spanish and Portuguese labels get a wider drawer once the count needs two digits:
			// 3.75 instead of 3.5 of five parts of the screen.
			if(userItemList.size() > 9)
			{
				String currentLanguage = getResources().getConfiguration().locale.getLanguage();
				if(currentLanguage.equalsIgnoreCase("es") || currentLanguage.equalsIgnoreCase("pt"))
				{
					setDrawerWidth(3.75f);
				}
				else
				{
					setDrawerWidth(3.5f);
				}
			}
			else
			{
				setDrawerWidth(3.5f);
			}
			// On narrow screens the menu button grows for longer counts. Example: 42 items makes
			// it 10 px larger than the icon with text size 10, 150 items makes it 20 px larger
			// with size 9, and up to 9 items keeps the icon size with size 12.
			if (screenWidth < widthThresholdPixels ) {
				if(userItemList.size() > 9 && userItemList.size() < 100)
				{
					actionBarMenu.getLayoutParams().height = getResources().getDrawable(R.drawable.menu).getIntrinsicHeight()+2*5;
					actionBarMenu.getLayoutParams().width = getResources().getDrawable(R.drawable.menu).getIntrinsicHeight()+2*5;
					pendingCountText.setTextSize(10);
				}
				else if(userItemList.size() > 99)
				{
					actionBarMenu.getLayoutParams().height = getResources().getDrawable(R.drawable.menu).getIntrinsicHeight()+2*10;
					actionBarMenu.getLayoutParams().width = getResources().getDrawable(R.drawable.menu).getIntrinsicHeight()+2*10;
					pendingCountText.setTextSize(9);
				}
				else
				{
					actionBarMenu.getLayoutParams().height = getResources().getDrawable(R.drawable.menu).getIntrinsicHeight();
					actionBarMenu.getLayoutParams().width = getResources().getDrawable(R.drawable.menu).getIntrinsicHeight();
					pendingCountText.setTextSize(12);
				}
			}
		}
		else
		{
			pendingCountText.setVisibility(View.GONE);
		}
	}

	/**
	 * True asks the visible list fragment to show its no-internet notice. The login fragment
	 * instead refreshes which fields are enabled, whatever the argument.
	 */
	private void applyOnlineMode(boolean isChecked) {
		if (getCurrentFragment() instanceof ScanDocumentsFragment) {
			((ScanDocumentsFragment) getCurrentFragment()).setNoInternetVisible(isChecked);
		} else if (getCurrentFragment() instanceof PendingDocumentsFragment) {
			((PendingDocumentsFragment) getCurrentFragment()).setNoInternetVisible(isChecked);
		}
		else if (getCurrentFragment() instanceof FavouriteDocumentsFragment) {
			((FavouriteDocumentsFragment) getCurrentFragment()).setNoInternetVisible(isChecked);
		} else if (getCurrentFragment() instanceof AssistCyvarenFragment) {
			((AssistCyvarenFragment) getCurrentFragment()).setNoInternetVisible(isChecked);
		} else if (getCurrentFragment() instanceof LoginFragment) {
			((LoginFragment) getCurrentFragment()).updateFieldsEnabled();
		}
	}

	/**
	 * A fresh adapter is attached each time, so the drawer redraws from the rebuilt list.
	 */
	public void refreshMenu() {
		buildMenuItems();
		menuAdapter = new MenuAdapter();
		drawerList.setAdapter(menuAdapter);
	}

	AdapterView.OnItemClickListener drawerItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			// The lock is released from a 300 ms delayed post on the clicked row, so clicks during
			// that time are dropped.
			if (itemClickLocked) {
				return;
			} else {
				itemClickLocked = true;
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						itemClickLocked = false;
					}
				}, 300);
				// Dispatches on the item's id rather than its position, because positions shift
				// when favourites or Cyvaren-only entries are hidden.
				int menuId = menuItems.get(position).getID();
				switch (menuId) {
					case menuIdScanDocs:
						if(getCurrentFragment() == null || !(getCurrentFragment() instanceof ScanDocumentsFragment)) {
							ScanDocumentsFragment fragment = new ScanDocumentsFragment();
							showFragment(fragment);
							setBadgeCount(menuItems.get(position).getTitleResId());
						}
						drawerLayout.closeDrawer(drawerList);
						break;

					case menuIdPendingDocs:
						if(getCurrentFragment() == null || !(getCurrentFragment() instanceof PendingDocumentsFragment)) {
							PendingDocumentsFragment fragment = new PendingDocumentsFragment();
							showFragment(fragment);
							setBadgeCount(menuItems.get(position).getTitleResId());
						}
						drawerLayout.closeDrawer(drawerList);
						break;

					case menuIdFavourites:
						if(getCurrentFragment() == null || !(getCurrentFragment() instanceof FavouriteDocumentsFragment)) {
							FavouriteDocumentsFragment fragment = new FavouriteDocumentsFragment();
							showFragment(fragment);
							setBadgeCount(menuItems.get(position).getTitleResId());
						}
						drawerLayout.closeDrawer(drawerList);
						break;

					// Assist and logout open confirmation dialogs and leave the drawer open. Their
					// answers are handled in messageHandler2.
					case menuIdHelpCyvaren:
						showAssistCyvarenConfirm();
						break;

					case menuIdGiftCards:
						showGiftCards();
						break;
					case menuIdAbout:
						if (getCurrentFragment() == null || !(getCurrentFragment() instanceof HelpAboutFragment)) {
							HelpAboutFragment fragment = new HelpAboutFragment();
							Bundle extras = new Bundle();
							extras.putBoolean(AppConstants.isShowCustomActionBarKey, false);
							fragment.setArguments(extras);
							showFragment(fragment);
							setBadgeCount(menuItems.get(position).getTitleResId());
						}
						drawerLayout.closeDrawer(drawerList);
						break;
					case menuIdSettings:
						if (getCurrentFragment() == null || !(getCurrentFragment() instanceof SettingsFragment)) {
							SettingsFragment fragment = new SettingsFragment();
							showFragment(fragment);
							setBadgeCount(menuItems.get(position).getTitleResId());
						}
						drawerLayout.closeDrawer(drawerList);
						break;
					case menuIdLogout:
						logout();
						break;
				}
			}
		}
	};

	private void registerReceivers()
	{
		// Both receivers are created only once. The connectivity receiver takes the system
		// connectivity broadcast.
		if (connectivityReceiver == null) {
			connectivityReceiver = new NetworkChangeReceiver();
			IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(connectivityReceiver, networkFilter);
		}

		if (loginReceiver == null) {
			loginReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Only the login error and login updated actions change anything here.
					Log.i(TAG,"Broadcast received!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
					if ("com.cyvaren.kmc.CUSTOM_INTENT_LOGIN_ERROR".equals(intent.getAction())) {
						Log.i(TAG,"Broadcast received CUSTOM_INTENT_LOGIN_ERROR");
						// show login screen if not shown
						if (loginScreenShown == false) {
							showLoginScreen();
						} else {
							if (getCurrentFragment() instanceof LoginFragment) {
								((LoginFragment) getCurrentFragment()).populateFields(true);
								((LoginFragment) getCurrentFragment()).refreshSwitches();
							}
						}
						Globals.appLoginStatus = Globals.AppLoginStatus.LOGOUT_ONLINE;
					} else if ("com.cyvaren.kmc.CUSTOM_INTENT_LOGIN_UPDATED".equals(intent.getAction())) {
						// A login update reloads the user record for the current user, host and
						// server, clears alerts and shows the document list.
						List<UserInformationEntity> userInfoList = databaseManager.getUserInformation(HomeActivity.this, appUtilities.getUser(), appPrefs.getServerHostname(), appPrefs.getServerType());
						if (userInfoList != null && userInfoList.size() > 0) {
							databaseManager.setUserInformationEntity(userInfoList.get(0));
						}
						dismissAlerts();
						if(getCurrentFragment() != null && getCurrentFragment() instanceof LoginFragment) {
							((LoginFragment) getCurrentFragment()).updateFieldsEnabled();
						}
						showHomeList();
					}
				}

			};
		}

		IntentFilter filter = new IntentFilter("com.cyvaren.kmc.CUSTOM_INTENT_LOGIN_ERROR");
		// Registered as not exported, so these actions are delivered only from within the app or
		// the system.
		registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

		filter = new IntentFilter("com.cyvaren.kmc.CUSTOM_INTENT_LOGIN_UPDATED");
		registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

		filter = new IntentFilter("com.cyvaren.kmc.CUSTOM_INTENT_OFFLINE_LOGIN");
		registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

		filter = new IntentFilter("com.cyvaren.kmc.CUSTOM_INTENT_OFFLINE_LOGOUT_TO_LOGIN");
		registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

		filter = new IntentFilter("com.cyvaren.kmc.CUSTOM_INTENT_OFFLINE_LOGIN_ERROR");
		registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

	}


	/**
	 * Clears document and capture state before a new login so nothing carries over from a previous
	 * session. Null checks allow a call before the managers are set.
	 */
	public void resetSessionState() {
		if(documentManager != null)
			documentManager.reset();
		if(captureManager != null)
			captureManager.reset();
	}

	@Override
	public void onLogisticsResponseReceived(Message msg) {
		if (msg != null) {
			switch (msg.what) {
				// login completed
				case DocumentProcessor.LOGIN_COMPLETED:
					String lastSuccessfulLoginUserName;

					appPrefs.putBoolean("explicit_logout", false);
					appPrefs.putStringValue("last loggedin servertype", appPrefs.getServerType());
					appPrefs.putStringValue("last loggedin hostname", appPrefs.getServerHostname());
					appPrefs.putStringValue("last loggedin user", appUtilities.getUser());
					listUpdating = false;
					hideProgress();
					appPrefs.putBoolean("app launched from url", false);

					// A non-null obj is a KmcRuntimeException describing a failed login. A null
					// obj means success.
					if (msg.obj != null) {
						KmcRuntimeException exception = (KmcRuntimeException) msg.obj;
						ErrorInfo code = exception.getErrorInfo();
						Globals.appLoginStatus = Globals.AppLoginStatus.LOGOUT_ONLINE;
						String errorMessage = "";
						if (code.name().equals(ErrorUtilities.ErrorInfo.KMC_LO_INVALID_CERTIFICATE.name()) &&
								com.cyvaren.mobile.sdk.cn.d.b(code.getErrCause(), "I/O error during system call, Connection reset by peer")) {
							errorMessage = getString(R.string.SSL_ABORT_EXCEPTION);
						} else if (code == ErrorInfo.KMC_LO_USER_LOGIN_ERROR ||
								code == ErrorInfo.KMC_LO_REQUEST_TIMEOUT ||
								com.cyvaren.mobile.sdk.cn.d.b(code.getErrCause(), "Client is not licensed") ||
								code == ErrorInfo.KMC_LO_DEVICE_REG_LICENSING_ERROR) {
							// Login, licensing and timeout failures return the user to the login
							// screen with an alert answered through LoginFragment.loginHandler.
							// Known error names map to stored messages, except under anonymous
							// login, which shows the host-unavailable text.
							if ((code == ErrorInfo.KMC_LO_USER_LOGIN_ERROR ||
									code == ErrorInfo.KMC_LO_DEVICE_REG_LICENSING_ERROR) &&
									!com.cyvaren.mobile.sdk.cn.d.b(code.getErrCause(), "Client is not licensed or registered") &&
									(com.cyvaren.mobile.sdk.cn.d.b(code.getErrCause(), "Insufficient licensing") || com.cyvaren.mobile.sdk.cn.d.b(code.getErrCause(), "Client is not licensed") || com.cyvaren.mobile.sdk.cn.d.b(code.getErrCause(), "Failed to allocate 2 Concurrent Mobile Device licenses"))) {
								errorMessage = getString(R.string.KMC_LO_USER_LOGIN_LICENSE_ERROR);
							} else if (ErrorUtilities.ErrorInfo.contains(code.name()) == true && appPrefs.isUseAnonymousLogin() == false) {
								errorMessage = ErrorUtilities.getResourceString(this, ErrorUtilities.ErrorInfo.getErrMsg(code.name()));
							} else if (ErrorUtilities.ErrorInfo.contains(code.name()) == true && appPrefs.isUseAnonymousLogin() == true) {
								errorMessage = getString(R.string.KMC_LO_NETWORK_HOST_UNAVAILABLE);
							} else {
								errorMessage = code.getErrDesc();
							}
							showLoginScreen();
							showAlert(Globals.AlertType.ERROR_ALERT, getString(R.string.lbl_login_error), errorMessage, null, null, Messages.MESSAGE_DIALOG_LOGIN_FAILURE, LoginFragment.loginHandler, false);
							return;
						} else {
							if (ErrorUtilities.ErrorInfo.contains(code.name()) == true) {
								errorMessage = ErrorUtilities.getResourceString(this, ErrorUtilities.ErrorInfo.getErrMsg(code.name()));
							} else {
								errorMessage = code.getErrDesc();
							}
						}
						// Without a network, the no-network message replaces any other message.
						// The MESSAGE_DEFAULT reply then shows the login screen if it is not
						// already up.
						if (appUtilities.isNetworkAvailable(this) == false) {
							errorMessage = getString(R.string.KMC_LO_WEB_SERVICE_FAILED);
						}
						showAlert(Globals.AlertType.ERROR_ALERT, getString(R.string.error_lbl), errorMessage, null, null, Messages.MESSAGE_DEFAULT, messageHandler2, false);
					} else {
						Globals.appModeStatus = Globals.AppModeStatus.ONLINE_MODE;
						Globals.appLoginStatus = Globals.AppLoginStatus.LOGIN_ONLINE;
						loginAttempts = 0;
						listUpdatePending = false;
						dismissAlerts();

						lastSuccessfulLoginUserName = appPrefs.preferences.getString("last loggedin user", null);
						databaseManager.refreshUserData(this,appPrefs.getServerType(),appPrefs.getServerHostname(),lastSuccessfulLoginUserName);
						captureManager.createUserDirectory();
						// A caselist file in internal storage leads to the import prompt unless
						// the user chose not to see it again. Otherwise a pending upgrade runs
						// UpgradeTask, or the list is shown at once.
						File file = new File(getFilesDir().getAbsolutePath() + File.separator + "caselist");
						if (file.exists()) {
							if (appPrefs.getBoolean("import_data_dont_show_again", false) == false) {
								hideProgress();
								showAlert(Globals.AlertType.CONFIRM_ALERT_WITH_CHECKBOX, getString(R.string.lbl_confirm), getString(R.string.str_msg_do_you_want_to_import_existing_data), null, null, Messages.MESSAGE_DIALOG_IMPORT_DATA_CONFIRMATION, LoginFragment.loginHandler, false);
							} else {
								hideProgress();
								showHomeList();
							}
						} else if (appPrefs.getBoolean("Is_Upgrade_From_2_2", false) == false && appPrefs.getBoolean("Is_Upgrade_From_2_6", false) == false) {
							hideProgress();
							showHomeList();
						} else {
							UpgradeTask upgradeTask = new UpgradeTask();
							upgradeTask.execute();
						}
						appUtilities.saveDocumentTypes(this,databaseManager,appPrefs,documentManager);
						if (appPrefs.isUseCyvarenServer() == true) {
							startSession();
						}
					}
					break;

				// logout completed
				case DocumentProcessor.LOGOUT_COMPLETED:
					if (appPrefs.isUseCyvarenServer() == true) {
						endSession();
					}

					lastSyncTime = null;
					listUpdatePending = false;
					loginAttempts = 0;
					Globals.appLoginStatus = Globals.AppLoginStatus.LOGOUT_ONLINE;
					appPrefs.putBoolean("app launched from url", false);
					hideProgress();

					// An exit from the back key finishes the activity. A logout during a list
					// update keeps a progress dialog up, and a relogin keeps the logging-in
					// progress up.
					if (exitRequested) {
						finish();
					} else {
						if (listUpdating) {
							if (loginManager.isSessionBusy() == false || loginManager.isListUpdateComplete() == true) {
								showProgress(getString(R.string.progress_msg_updating_list), Boolean.valueOf(false));
								listUpdatePending = true;
							}
						} else if (msg.arg2 == DocumentProcessor.RELOGIN_PENDING) {
							showProgress(getString(R.string.progress_msg_logging_in), Boolean.valueOf(false));
						} else {
							showLoginScreen();
						}
					}
					// A logout error during a list update drops back to the login screen with a
					// failure alert.
					if (msg.obj != null && ((KmcRuntimeException)msg.obj).getErrorInfo() == ErrorInfo.KMC_LO_USER_LOGOUT_ERROR) {
						if (listUpdating) {
							listUpdating = false;
							hideProgress();
							showLoginScreen();
							showAlert(Globals.AlertType.ERROR_ALERT, getString(R.string.progress_msg_updating_list_label), getString(R.string.progress_msg_updating_list_failed), null, null, Messages.MESSAGE_DIALOG_LOGIN_FAILURE, LoginFragment.loginHandler, false);
						}
					}
					break;
			}
		}
	}

	/**
	 * Shows progress, migrates stored data in the background, then shows the home list.
	 */
	private class UpgradeTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(getString(R.string.progress_msg_please_wait), Boolean.valueOf(false));
		}

		/**
		 * Do data migration if it is an upgrade
		 */
		protected Void doInBackground(Void... params) {
			migrateData(params);
			return null;
		}

		/**
		 * The 2.2 flag is cleared only when TIFF conversion succeeds, so a failed conversion is
		 * tried again on the next start. The 2.6 flag is cleared before migrating. With neither
		 * flag set, files in internal storage are imported as pending cases.
		 */
		protected void migrateData(Void... params) {
			if (appPrefs.getBoolean("Is_Upgrade_From_2_2", false) == true) {
				if (databaseManager.convertProcessedImagesToTiff(HomeActivity.this)) {
					appPrefs.putBoolean("Is_Upgrade_From_2_2", false);
				}
				databaseManager.migrateImagesToDocument(HomeActivity.this);
				if (Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_OFFLINE) {
					restoreOfflineSettings();
				}
			} else if (appPrefs.getBoolean("Is_Upgrade_From_2_6", false) == true) {
				appPrefs.putBoolean("Is_Upgrade_From_2_6", false);
				databaseManager.migrateImagesToDocument(HomeActivity.this);
				if (Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_OFFLINE) {
					restoreOfflineSettings();
				}
			} else {
				// move the files to the database
				captureManager.importPendingCases(getFilesDir().getAbsolutePath());
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			hideProgress();
			showHomeList();
		}
	}

	/**
	 * Draws the drawer rows from menuItems. getItemId returns the position, and getItem returns
	 * the MenuItem2 at that position.
	 */
	class MenuAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every visual property set here is reset on each call,
			// including alpha and enabled state.
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.menu_list_item, parent, false);
			}
			ImageView itemIcon = (ImageView) view.findViewById(R.id.iv_menu_icon);
			TextView itemName = (TextView) view.findViewById(R.id.tv_menu_name);
			itemName.setText(menuItems.get(position).getTitleResId());
			itemIcon.setImageResource(menuItems.get(position).getIconResId());
			// The pending row is recognized by its title text, and its count comes from
			// getPendingItems. Spanish and Portuguese counts above 9 use text size 12 instead of
			// 14.
			if((getString(menuItems.get(position).getTitleResId()).equalsIgnoreCase(getString(R.string.menu_pending_docs)))) {
				List<ItemEntity> userItemList = getPendingItems();
				RelativeLayout pendingLayout = (RelativeLayout) view.findViewById(R.id.ll_menu_pending_count_text);
				TextView pendingTextView = (TextView) view.findViewById(R.id.tv_menu_pending_count_text);
				if(userItemList != null && userItemList.isEmpty() == false)
				{
					pendingLayout.setVisibility(View.VISIBLE);
					pendingTextView.setText(String.valueOf(userItemList.size()));
					String currentLanguage = getResources().getConfiguration().locale.getLanguage();
					if((currentLanguage.equalsIgnoreCase("es") || currentLanguage.equalsIgnoreCase("pt")) && userItemList.size() > 9)
					{
						pendingTextView.setTextSize(12);
					}
					else
					{
						pendingTextView.setTextSize(14);
					}
				}
				else
				{
					pendingLayout.setVisibility(View.GONE);
				}
			}
			// Grey out menu logout when offline
			if (getString(menuItems.get(position).getTitleResId()).equalsIgnoreCase(getString(R.string.menu_logout))
					&& appUtilities.isNetworkAvailable(HomeActivity.this) == false) {
				view.setAlpha(0.5F);
				view.setEnabled(false);
			} else {
				view.setAlpha(1);
				view.setEnabled(true);
			}
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return menuItems.get(position);
		}

		/**
		 * Returning false for the logout row while offline keeps the list from delivering its
		 * click, matching the greyed look set in getView.
		 */
		@Override
		public boolean isEnabled(int position) {
			if (getString(menuItems.get(position).getTitleResId()).equalsIgnoreCase(getString(R.string.menu_logout))) {
				if (appUtilities.isNetworkAvailable(HomeActivity.this) == false) {
					return false;
				}
			}
			return super.isEnabled(position);
		}
	}

	/**
	 * One drawer entry holding string and drawable resource ids plus one of the menuId constants.
	 */
	public class MenuItem2 {

		private int titleId;
		private int itemId;
		private int iconId;

		public int getTitleResId() {
			return titleId;
		}

		public void setTitleResId(int titleId) {
			this.titleId = titleId;
		}

		public int getID() {
			return itemId;
		}

		public void setItemId(int id) {
			itemId = id;
		}

		public int getIconResId() {
			return iconId;
		}

		public void setIconResId(int icon) {
			iconId = icon;
		}

		/**
		 * Two items are equal when their item ids match, whatever their titles and icons, so list
		 * lookups by id succeed with a bare item.
		 */
		@Override
		public boolean equals(Object obj) {
			MenuItem2 otherItem = (MenuItem2) obj;
			return itemId == otherItem.getID();
		}
	}
}
