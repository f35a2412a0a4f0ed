/*
 * Drives the login screen: it binds the form views and writes the text fields and switches into
 * AppPreferences as the user edits them. On the Login button it checks the input and then either
 * posts MESSAGE_LOGIN for an online login or, without network, looks up stored user information
 * and posts MESSAGE_OFFLINE_LOGIN. The follow-up work runs through the static loginHandler, whose
 * callback switches on the Globals.Messages ordinal carried in Message.what, with dialog results
 * in arg1. onCreate must run before onCreateView because it fetches the singletons the view code
 * uses, and onResume attaches the listeners before restoreLoginState sets the switches.
 * ImportDataTask migrates or imports data off the main thread and then resumes the offline login,
 * and onDestroyView clears the handler and view references.
 */
package com.cyvaren.mobilecapture.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.KMCApplication;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.advancedsettings.AdvancedSettingsManager;
import com.cyvaren.mobilecapture.dbentities.SettingsEntity;
import com.cyvaren.mobilecapture.dbentities.UserInformationEntity;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.CustomUrlUtils;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.ILogisticReceiver;
import com.cyvaren.mobilecapture.utilities.KeyStoreHelper;
import com.cyvaren.mobilecapture.utilities.Logger;

import java.util.List;

/**
 * Login screen: collects the server settings, the credentials and the e-mail, stores them in the
 * preferences and starts an online login, or an offline login with stored data when there is no
 * network.
 */
public class LoginFragment extends BaseFragment implements ILogisticReceiver {
    /**
     * Log tag used by the Logger calls in restoreLoginState.
     */
    private final String TAG = LoginFragment.class.getSimpleName();

    /**
     * Preferences wrapper shared by the whole screen; attemptLogin and the login it starts read
     * many values back from here rather than from the widgets.
     */
    private AppPreferences appPrefs = null;
    private LinearLayout serverHostnameLayout;
    private LinearLayout serverTypeLayout;
    private LinearLayout sslLayout;
    private LinearLayout portLayout;
    private LinearLayout domainLayout;
    private LinearLayout urlLayout;
    private LinearLayout emailLayout;
    private LinearLayout userCredentialsLayout;
    private LinearLayout usernameLayout;
    private LinearLayout passwordLayout;
    private LinearLayout anonymousLayout;
    private ImageView loginInfoIcon;
    private TextView serverTypeText;
    private TextView usernameLabel;
    private TextView domainLabel;
    private TextView passwordLabel;
    private TextView emailMandatoryIcon;
    private EditText serverHostnameEdit;
    private EditText portEdit;
    private EditText domainEdit;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText emailEdit;
    private EditText urlEdit;
    private SwitchCompat useCyvarenSwitch;
    private SwitchCompat sslSwitch;
    private SwitchCompat anonymousSwitch;
    private Button loginButton;
    /**
     * Parent passed to onCreateView; hideKeyboard takes its window token.
     */
    private ViewGroup container;
    private LinearLayout passwordContainer;
    private AppHelper loginHelper;
    private View rootView;
    /**
     * Display names of the server types, filled in onCreateView; updateServerTypeLabel picks
     * entries by index 0 to 2.
     */
    private List<String> serverTypeNames = null;
    private DocumentTypeManager modeManager;
    private ImageStorageManager syncManager = null;
    private DatabaseManager dbManager = null;
    /**
     * Read from preferences on each onResume; attemptLogin uses it to demand a stored kfx_url.
     */
    private Boolean appLaunchedFromUrl;

    private CustomUrlUtils customUrlUtils = null;
    private AdvancedSettingsManager advancedSettingsManager;
    /**
     * Static so code outside this fragment can post to it; createLoginHandler replaces it on each
     * onCreateView and cleanup sets it to null when the view is destroyed.
     */
    public static Handler loginHandler;
    /**
     * Guards setupTextWatchers so repeated onResume calls on the same view do not stack duplicate
     * watchers; cleanup resets it because a new view has fresh EditTexts without watchers.
     */
    private boolean textWatchersAdded = false;

    /**
     * Runs data migration or import on a background thread behind a progress dialog, then
     * continues the login on the main thread.
     */
    private class ImportDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground starts; onPostExecute hides it.
            homeActivity.showProgress(getResources().getString(R.string.progress_msg_please_wait), false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Exactly one branch runs per execution: the 2_2 upgrade flag wins over the 2_6 flag,
            // and without either flag pending cases are imported instead.
            if (appPrefs.getBoolean("Is_Upgrade_From_2_2", false)) {
                // The 2_2 flag is cleared only when the TIFF conversion reports success, so a
                // failed conversion is tried again on the next run; the document migration below
                // runs in both cases.
                if (dbManager.convertProcessedImagesToTiff(homeActivity)) {
                    appPrefs.putBoolean("Is_Upgrade_From_2_2", false);
                }
                dbManager.migrateImagesToDocument(homeActivity);
            } else if (appPrefs.getBoolean("Is_Upgrade_From_2_6", false)) {
                dbManager.migrateImagesToDocument(homeActivity);
                // Unlike the 2_2 branch, the 2_6 flag is cleared after migration without checking
                // a result.
                appPrefs.putBoolean("Is_Upgrade_From_2_6", false);
            } else {
                // Imports pending cases from the app's private files directory.
                syncManager.importPendingCases(homeActivity.getFilesDir().getAbsolutePath());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, so views and the handler can be used from here.
            homeActivity.hideProgress();
            // Offline the login goes on through requestOfflineLogin; online, after the import
            // confirmation dialog, the home list shows.
            if (Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_ONLINE)
                homeActivity.showHomeList();
            requestOfflineLogin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The singletons must be fetched here, because onCreateView and onResume use appPrefs and
        // the other managers.
        initHelpers();
        // Keeps the keyboard hidden on entry and resizes the layout when it opens, so the form
        // stays reachable above it.
        homeActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added to the container by the
        // fragment framework.
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // Kept for hideKeyboard, which needs a window token.
        this.container = container;
        bindViews();
        // Must be filled before updateServerTypeLabel runs from onResume, which indexes into this
        // list.
        serverTypeNames = Globals.getServerTypeNames(homeActivity);
        // Makes sure the preferences are loaded before any field is filled from them.
        if (appPrefs.isPreferencesUninitialized())
            appPrefs.initialize(homeActivity.getApplicationContext());

        serverTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServerTypeMenu();
            }
        });
        // Created here, before any click, so attemptLogin and the alert dialogs find a handler for
        // the current view.
        createLoginHandler();

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        loginInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not stay open over the next screen.
                hideKeyboard();
                homeActivity.showBackScreen();
            }
        });
        return rootView;
    }

    // Helper method used to initialize objects
    private void initHelpers() {
        // All are shared singletons; ImageStorageManager takes the activity, so homeActivity must
        // already be set when onCreate runs.
        loginHelper = AppHelper.getInstance();
        appPrefs = AppPreferences.getInstance();
        modeManager = DocumentTypeManager.getInstance();
        syncManager = ImageStorageManager.getInstance(homeActivity);
        dbManager = DatabaseManager.getInstance();
        customUrlUtils = CustomUrlUtils.getInstance();
        advancedSettingsManager = AdvancedSettingsManager.getInstance();
    }

    // Looks up the views of the layout
    private void bindViews() {
        // Called from onCreateView right after inflation; every later method relies on these
        // fields pointing into the current rootView.
        serverHostnameLayout = (LinearLayout) rootView.findViewById(R.id.serverhostnamelayout);
        serverTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_server_type_layout);
        sslLayout = (LinearLayout) rootView.findViewById(R.id.ssllayout);
        portLayout = (LinearLayout) rootView.findViewById(R.id.portlayout);
        domainLayout = (LinearLayout) rootView.findViewById(R.id.domainlayout);
        urlLayout = (LinearLayout) rootView.findViewById(R.id.urllayout);
        emailLayout = (LinearLayout) rootView.findViewById(R.id.emaillayout);
        userCredentialsLayout = (LinearLayout) rootView.findViewById(R.id.ll_usercredentials_layout);
        usernameLayout = (LinearLayout) rootView.findViewById(R.id.usernamelayout);
        passwordLayout = (LinearLayout) rootView.findViewById(R.id.passwordlayout);
        anonymousLayout = (LinearLayout) rootView.findViewById(R.id.anonymous_layout);
        loginInfoIcon = (ImageView) rootView.findViewById(R.id.iv_login_info_icon);
        serverTypeText = (TextView) rootView.findViewById(R.id.tv_server_type);
        usernameLabel = (TextView) rootView.findViewById(R.id.usernameText);
        domainLabel = (TextView) rootView.findViewById(R.id.domainText);
        passwordLabel = (TextView) rootView.findViewById(R.id.passwordText);
        emailMandatoryIcon = (TextView) rootView.findViewById(R.id.tv_email_mandatory_icon);
        serverHostnameEdit = (EditText) rootView.findViewById(R.id.serverhostnameeditText);
        portEdit = (EditText) rootView.findViewById(R.id.porteditText);
        domainEdit = (EditText) rootView.findViewById(R.id.domaineditText);
        usernameEdit = (EditText) rootView.findViewById(R.id.usernameeditText);
        passwordEdit = (EditText) rootView.findViewById(R.id.passwordeditText);
        // Copies the username field's typeface so the password field is drawn in the same font as
        // the username.
        passwordEdit.setTypeface(usernameEdit.getTypeface());
        emailEdit = (EditText) rootView.findViewById(R.id.emaileditText);
        urlEdit = (EditText) rootView.findViewById(R.id.urleditText);
        useCyvarenSwitch = (SwitchCompat) rootView.findViewById(R.id.usekofaxSwitch);
        anonymousSwitch = (SwitchCompat) rootView.findViewById(R.id.anonymous_switch);
        sslSwitch = (SwitchCompat) rootView.findViewById(R.id.sslswitch);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);
    }

    /**
     * Every field layout is paired with its separator line, and both toggle together. The Cyvaren
     * server hides all server and credential fields. Showing them again also shows the credential
     * fields, even with anonymous login.
     */
    private void setServerFieldsVisible(boolean useCyvarenServer) {
        // GONE also removes the space of each row, so the remaining rows close up instead of
        // leaving gaps.
        serverHostnameLayout.setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_server_host).setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        serverTypeLayout.setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_server_type).setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        sslLayout.setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_ssl_layout).setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        portLayout.setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_ssl_port).setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        anonymousLayout.setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_anonymous_login).setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        domainLayout.setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_domain).setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        urlLayout.setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_url_layout).setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        usernameLayout.setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_username_layout).setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        passwordLayout.setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_password_layout).setVisibility(useCyvarenServer ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides or shows only the domain, username and password rows with their separators, leaving
     * server, SSL, port, URL and the anonymous switch row as they are.
     */
    private void setCredentialFieldsVisible(boolean useAnonymous) {
        rootView.findViewById(R.id.line_domain).setVisibility(useAnonymous ? View.GONE : View.VISIBLE);
        domainLayout.setVisibility(useAnonymous ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_username_layout).setVisibility(useAnonymous ? View.GONE : View.VISIBLE);
        usernameLayout.setVisibility(useAnonymous ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.line_password_layout).setVisibility(useAnonymous ? View.GONE : View.VISIBLE);
        passwordLayout.setVisibility(useAnonymous ? View.GONE : View.VISIBLE);
        // Needed because showing the password row again must not undo its disabled state when
        // there is no network.
        updateFieldsEnabled();
    }

    private void showServerTypeMenu() {
        PopupMenu popupMenu;
        // The constructor with a gravity argument exists from API 19; older devices get the
        // default anchoring.
        if (Build.VERSION.SDK_INT >= 19) {
            popupMenu = new PopupMenu(homeActivity, serverTypeText, Gravity.RIGHT);
        } else {
            popupMenu = new PopupMenu(homeActivity, serverTypeText);
        }
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.server_type_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Menu items carry order values starting at 1, so order minus one is the index
                // into the server type list; for example an item with order 2 maps to index 1.
                String serverType = Globals.getServerTypeName(item.getOrder() - 1);
                // Stored at once; parseServerUrl in attemptLogin may overwrite it later from the
                // URL path.
                appPrefs.putStringValue("kfx_servertype", serverType);
                // The label shows the menu item title directly, not the matching serverTypeNames
                // entry.
                serverTypeText.setText(item.getTitle());

                return true;
            }
        });
        popupMenu.show();
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();
        ((KMCApplication) homeActivity.getApplicationContext()).setInactivityCallbackEnabled(true);
        // Resets the shared flash flag whenever the login screen comes back.
        AppConstants.isFlashOn = false;

        // Listeners are set on each resume; a new checked-change listener replaces the old one, so
        // these do not pile up, unlike the text watchers, which are added.
        setupSwitchListeners();
        if (!textWatchersAdded) {
            setupTextWatchers();
            textWatchersAdded = true;
        }

        // Runs after the listeners are attached, so switch changes made while restoring also
        // update preferences and field visibility.
        restoreLoginState();
        hideKeyboard();

        // Read last, so attemptLogin sees the value from the most recent resume.
        appLaunchedFromUrl = appPrefs.preferences.getBoolean("app launched from url", false);
    }

    /**
     * Called when the Login button is clicked; validates the entered values and starts an online
     * or offline login.
     */
    private void attemptLogin() {
        hideKeyboard();
        // Holds whether the network is available: true leads to the online login at the end, false
        // to the offline lookup.
        boolean isPreferenceEmpty = loginHelper.isNetworkAvailable(homeActivity.getApplicationContext());
        // In the useCyvarenServer mode only the e-mail is checked; the server and credential
        // fields are hidden and not validated.
        if (appPrefs.isUseCyvarenServer()) {
            if (!loginHelper.isEmailEntered()) {
                loginHelper.showToast(homeActivity, getResources().getString(R.string.toast_error_email_required));
                return;
            }
            // Validation uses the stored e-mail, which the e-mail watcher keeps trimmed, not the
            // widget text.
            if (!loginHelper.isValidEmail(appPrefs.getUserEmail())) {
                if ((appPrefs.isUseCyvarenServer() || (appPrefs.getUserEmail().length() != 0))) {
                    loginHelper.showToast(homeActivity, getResources().getString(R.string.toast_error_invalid_email));
                    return;
                }
            }
        } else {
            // value of URL and taking it to checkout the length of URL
            String server = urlEdit.getText().toString().trim();

            // When launched from a URL, the stored kfx_url must not be empty; the URL watcher
            // fills that key as the user types in own-server mode.
            if (appLaunchedFromUrl && appPrefs.preferences.getString("kfx_url", "").equals(
                    "")) {
                loginHelper.showToast(homeActivity, getResources().getString(R.string.toast_error_required_fields_empty));
                return;
            }

            // field is empty for url
            if (server.length() == 0) {
                // A blank URL is accepted only if a hostname is entered; for example an empty URL
                // with an empty hostname gives the required-fields toast.
                if (serverHostnameEdit.getText().length() == 0) {
                    loginHelper.showToast(homeActivity, getResources().getString(R.string.toast_error_required_fields_empty));
                    return;
                }
            } else if (server.length() > 0) {
                // Url is valid or not
                if (!URLUtil.isValidUrl(server)) {
                    loginHelper.showToast(homeActivity, getResources().getString(R.string.server_validation_message));
                    return;
                }
            }

            // With network both username and password are required, without it only the username
            if (isPreferenceEmpty) {
                // Credentials are not required for anonymous login
                if (!appPrefs.isUseAnonymousLogin()) {
                    // Both fields are trimmed before the check, so text made only of spaces counts
                    // as empty.
                    if (usernameEdit.getText().toString().trim().length() == 0
                            || passwordEdit.getText().toString().trim().length() == 0) {
                        loginHelper.showToast(homeActivity, getResources().getString(R.string.toast_error_required_fields_empty));
                        return;
                    }
                }
            } else {
                if (!appPrefs.isUseAnonymousLogin()) {
                    // The username is still required offline because the stored user information
                    // is looked up by user.
                    if (usernameEdit.getText().toString().trim().length() == 0) {
                        loginHelper.showToast(homeActivity, getResources().getString(R.string.toast_error_required_fields_empty));
                        return;
                    }
                }
            }
            // An empty stored e-mail passes; only a non-empty one must be valid.
            if (appPrefs.getUserEmail().length() != 0) {
                if (!loginHelper.isValidEmail(appPrefs.getUserEmail())) {
                    loginHelper.showToast(homeActivity, getResources().getString(R.string.toast_error_invalid_email));
                    return;
                }
            }

            // Parsing writes SSL, hostname, port and possibly server type to preferences, so a URL
            // overrides the separate host and port fields for the coming login.
            if (server != null && !server.trim().equals("")) {
                parseServerUrl(server);
            }
        }

        if (!isPreferenceEmpty) {
            // Even offline, the helper gets the server URL from the stored preferences.
            loginHelper.setServerUrl(appPrefs.getServerUrl());
            /*
             * Without network, try to log in with the offline data stored for this user and server.
             */

            List<UserInformationEntity> entities = dbManager.getUserInformation(homeActivity.getApplicationContext(), loginHelper.getUser(),
                    appPrefs.getServerHostname(), appPrefs.getServerType());
            // Only the first matching row is used.
            if (entities != null && entities.size() > 0) {
                // Even with a matching row, canLoginOffline can refuse, which falls through to the
                // failure alerts below.
                if (loginHelper.canLoginOffline(appPrefs)) {
                    dbManager.setUserInformationEntity(entities.get(0));
                    // Settings are optional; without them the offline settings are left as they
                    // are.
                    if (dbManager.getUserInformationEntity().getSettings() != null
                            && !dbManager.getUserInformationEntity().getSettings().isEmpty()) {
                        advancedSettingsManager.updateOfflineData((SettingsEntity) dbManager
                                .getUserInformationEntity().getSettings().get(0));
                    }
                    // Must be set before the import task or the message, because both
                    // MESSAGE_OFFLINE_LOGIN handling and requestOfflineLogin act only on
                    // LOGIN_OFFLINE.
                    Globals.appLoginStatus = Globals.AppLoginStatus.LOGIN_OFFLINE;
                    // Disables the password row, since this path runs without network.
                    updateFieldsEnabled();
                    // After an upgrade, the legacy data is imported first. ImportDataTask then
                    // continues the offline login through requestOfflineLogin, because appLoginStatus
                    // is already LOGIN_OFFLINE.
                    if (appPrefs.getBoolean("Is_Upgrade_From_2_2", false)
                            || appPrefs.getBoolean("Is_Upgrade_From_2_6", false)) {
                        new ImportDataTask().execute();
                    } else {
                        // Posted to the handler rather than called directly, so the offline login
                        // runs after the click handling returns.
                        Message message = new Message();
                        message.what = Globals.Messages.MESSAGE_OFFLINE_LOGIN.ordinal();
                        loginHandler.sendMessage(message);
                    }
                    // Returning here skips the failure alerts below.
                    return;
                }
            }

            /*
             * Offline login is not possible: tell the user why.
             */
            if (!appPrefs.isUseCyvarenServer() && !appPrefs.isUseAnonymousLogin()
                    && usernameEdit.getText().length() == 0) {
                // Own-server named login with an empty username gets the specific empty-username
                // message; every other failure falls through to the session messages.
                homeActivity.showAlert(Globals.AlertType.INFO_ALERT,
                        getResources().getString(R.string.lbl_login_failed_error),
                        getResources().getString(R.string.error_lbl_user_name_empty), null,
                        null, null, null, false);
            } else {
                // The last logged-in user tells a device that has logged in before apart from one
                // where nobody has, which picks the message shown.
                String lastLoggedUser = appPrefs.preferences.getString("last loggedin user", null);
                if (lastLoggedUser != null && !lastLoggedUser.isEmpty()) {
                    /*
                     * A user has logged in before, but no offline data matches the entered values.
                     */
                    homeActivity.showAlert(Globals.AlertType.INFO_ALERT,
                            getResources().getString(R.string.lbl_login_failed_error),
                            getResources().getString(R.string.app_msg_invalid_session_msg), null, null,
                            null, null, false);
                } else {
                    /*
                     * No user has logged in before, so there is no offline data yet.
                     */
                    homeActivity.showAlert(Globals.AlertType.INFO_ALERT,
                            getResources().getString(R.string.lbl_login_failed_error),
                            getResources()
                                    .getString(R.string.app_msg_invalid_only_once_session_msg),
                            null, null, null,
                            null, false);
                }
            }

        } else {
            // Online path: the mode is set to ONLINE_MODE before the message so the login starts
            // in online mode.
            Globals.appModeStatus = Globals.AppModeStatus.ONLINE_MODE;
            Message message = new Message();
            message.what = Globals.Messages.MESSAGE_LOGIN.ordinal();
            loginHandler.sendMessage(message);
        }
    }

    // Helper method used to set up listeners for the server, anonymous login and SSL switches
    private void setupSwitchListeners() {
        useCyvarenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Visibility changes first; the branch below then stores the choice and fixes up
                // the dependent views.
                setServerFieldsVisible(isChecked);
                if (isChecked) {
                    // Moves focus to the first field of the new mode before hiding the keyboard.
                    emailEdit.requestFocus();
                    hideKeyboard();
                    appPrefs.putBoolean("use cyvaren server", true);
                    emailMandatoryIcon.setVisibility(View.VISIBLE);
                } else {
                    serverHostnameEdit.requestFocus();
                    hideKeyboard();
                    appPrefs.putBoolean("use cyvaren server", false);
                    // Resyncs the anonymous switch with the stored flag; if its state changes, its
                    // own listener also runs.
                    anonymousSwitch.setChecked(appPrefs.isUseAnonymousLogin());
                    emailMandatoryIcon.setVisibility(View.INVISIBLE);
                    // Hides the credential rows again for anonymous login, since
                    // setServerFieldsVisible(false) has just shown them.
                    setCredentialFieldsVisible(appPrefs.isUseAnonymousLogin());
                }
                // The server type label depends on the mode, so it is refreshed on each toggle.
                updateServerTypeLabel();
                // Reloads the e-mail field from preferences on either mode change.
                restoreEmail();
            }
        });

        anonymousSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored before the views change, so the username and password watchers see the
                // new flag.
                appPrefs.putBoolean("use anonymous login", isChecked);
                setCredentialFieldsVisible(isChecked);
            }
        });

        sslSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching SSL resets the port to the default for that setting; for example
                // turning SSL on replaces any typed port with defaultSslPort.
                if (isChecked) {
                    appPrefs.putBoolean("kfx_ssl", true);
                    appPrefs.putStringValue("kfx_port",
                            appPrefs.defaultSslPort);
                    // Setting the text also fires the port watcher once watchers are added, which
                    // writes the same value to kfx_port again.
                    portEdit.setText(appPrefs.defaultSslPort);
                } else {
                    appPrefs.putBoolean("kfx_ssl", false);
                    appPrefs.putStringValue("kfx_port",
                            appPrefs.defaultPort);
                    portEdit.setText(appPrefs.defaultPort);
                }
            }
        });
    }

    // Helper method used to hide the on screen keyboard
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) homeActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only acts when an input method is accepting text; otherwise the call does nothing.
        if (imm.isAcceptingText()) {
            // Uses the container's window token; flag 0 adds no extra conditions to hiding.
            imm.hideSoftInputFromWindow(container.getWindowToken(), 0);
        }
    }

    // Helper method to restore the login state of the application
    private void restoreLoginState() {

        // At or below 100 as reported by getAvailableMemory, the form is not restored; the alert's
        // result goes to loginHandler as MESSAGE_DIALOG_LOW_MEMORY_ERROR, and a positive answer
        // finishes the activity.
        if (loginHelper.getAvailableMemory() <= 100) {
            homeActivity.showAlert(Globals.AlertType.ERROR_ALERT,
                    getResources().getString(R.string.error_lbl),
                    getString(R.string.str_launch_time_memory_warning),
                    null, null, Globals.Messages.MESSAGE_DIALOG_LOW_MEMORY_ERROR, loginHandler, false);
        } else {
            // Check if user is already logged in
            if (homeActivity.loginManager.isLoggedIn()) {
                // If user is already logged in, refresh the list
                Logger.debug(TAG, "Already logged in, refreshing the list");
                // A live session skips the form and shows the home list.
                homeActivity.showHomeList();
            } else {
                // The e-mail and server mode are restored both with and without network.
                emailEdit.setText(appPrefs.getUserEmail());
                // If the switch state changes, its listener runs, stores the same value again and
                // reloads the e-mail.
                useCyvarenSwitch.setChecked(appPrefs.isUseCyvarenServer());
                setServerFieldsVisible(appPrefs.isUseCyvarenServer());
                // Check if application is running in online mode (has network connectivity)
                if (loginHelper.isNetworkAvailable(homeActivity)) {
                    // Restore login settings since user is not logged in already
                    Logger.debug(TAG, "User is not logged in already");

                    // setChecked with an unchanged state does not call the listener again.
                    useCyvarenSwitch.setChecked(appPrefs.isUseCyvarenServer());

                    Logger.info(TAG,
                            "mPrefUtils.isPreferenceEmpty() ==> " + appPrefs.isSuperUserUnset());
                    Logger.info(TAG,
                            "mCustomUrlUtils.isUsingCustomUrl() ==> " + customUrlUtils.isUsingCustomUrl());
                    // Preferences are reset only when isSuperUserUnset is true and the app was not
                    // opened through a custom URL, so values that arrived with a URL are kept.
                    if (appPrefs.isSuperUserUnset() && !customUrlUtils.isUsingCustomUrl()) {
                        appPrefs.resetPreferences(homeActivity.getApplicationContext());
                    }
                    // Own-server switches and URL are restored only with network; offline they
                    // keep what the text watchers set.
                    if (!appPrefs.isUseCyvarenServer()) {
                        anonymousSwitch.setChecked(appPrefs.isUseAnonymousLogin());
                        sslSwitch.setChecked(appPrefs.getBoolean("kfx_ssl", false));
                        setCredentialFieldsVisible(appPrefs.isUseAnonymousLogin());
                        // The URL field is filled from kfx_url, the own-server key.
                        String server_url = appPrefs.preferences.getString("kfx_url", "");
                        urlEdit.setText(server_url);
                        updateServerTypeLabel();
                    }
                } else {
                    // Without network the password row is disabled and the user is told the app
                    // works offline.
                    updateFieldsEnabled();
                    loginHelper.showToast(
                            homeActivity,
                            (getResources().getString(R.string.toast_no_network_connectivity)
                                    + " "
                                    + getResources().getString(R.string.toast_app_work_offline)));
                }
            }

        }

    }

    private void setupTextWatchers() {

        // Each field is filled from preferences before its watcher is added, so filling does not
        // write the value straight back.
        String serverHost = appPrefs.getServerHostname();
        serverHostnameEdit.setText(serverHost);
        // Server Hostname Edit Text
        serverHostnameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String serHost = serverHostnameEdit.getText().toString();
                // The hostname is stored under a different key for the Cyvaren server than for an
                // own server, so switching keeps both values.
                if (appPrefs.isUseCyvarenServer()) {
                    appPrefs.putStringValue("usr_hostname",
                            serHost);
                } else {
                    appPrefs.putStringValue("kfx_hostname",
                            serHost);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

        });

        // Port No Edit Text
        portEdit.setText(appPrefs.getString("kfx_port"));
        portEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the whole port text, an empty one included.
                String portNo = portEdit.getText().toString();
                if (portNo != null) {
                    appPrefs.putStringValue("kfx_port",
                            portNo);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

        });

        // Domain Edit Text
        String domain = appPrefs.preferences.getString("kfx_domain", "");
        domainEdit.setText(domain);
        domainEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The domain is stored in every mode, anonymous included.
                String domain = domainEdit.getText().toString();
                appPrefs.putStringValue("kfx_domain", domain);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

        });

        // User Name Edit Text
        if (!appPrefs.isUseCyvarenServer() && !appPrefs.isUseAnonymousLogin()) {
            // The username is prefilled only for own-server named login; the watcher below is
            // still added in every mode.
            String kfx_username = appPrefs.preferences.getString("kfx_username", "");
            usernameEdit.setText(kfx_username);
        }
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String user = usernameEdit.getText().toString();

                // In anonymous mode typing does not overwrite the stored username.
                if (!appPrefs.isUseAnonymousLogin()) {
                    appPrefs.putStringValue("kfx_username", user);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

        });

        // Password Edit Text
        if (!homeActivity.explicitLogoutPending) {
            // After an explicit logout the password stays empty once, and the flag is cleared so
            // the next view restores it again.
            if (!appPrefs.isUseCyvarenServer() && !appPrefs.isUseAnonymousLogin()) {
                // The stored password is encrypted, so it is decrypted with the "kfx_password" key
                // alias before display.
                passwordEdit.setText(KeyStoreHelper.decryptWithKey
                        ("kfx_password", appPrefs.preferences.getString("kfx_password", "")));
            }
        } else {
            homeActivity.explicitLogoutPending = false;
        }


        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String password = passwordEdit.getText().toString();
                if (!appPrefs.isUseAnonymousLogin()) {
                    // Only a non-empty password is encrypted; clearing the field stores an empty
                    // string instead.
                    if (password.length() > 0) {
                        appPrefs.putStringValue("kfx_password",
                                KeyStoreHelper.encryptWithKey("kfx_password", password));
                    } else {
                        appPrefs.putStringValue("kfx_password", "");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Email Edit Text
        final String user_email = appPrefs.getString("usr_email");
        emailEdit.setText(user_email);
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String email = emailEdit.getText().toString();
                // Stored trimmed, so surrounding spaces typed in the field do not reach the e-mail
                // checks in attemptLogin.
                appPrefs.putStringValue("usr_email", email.trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

        });

        // Server Url Edit Text
        if (appPrefs.isUseCyvarenServer()) {
            appPrefs.preferences.getString("usr_url",
                    "https://mobile.vendor.example:8443/KFS/axis2/services/");
        } else {
            // The own-server URL is shown in the field; in useCyvarenServer mode the field text is
            // not set here.
            String server_url = appPrefs.preferences.getString("kfx_url", "");
            urlEdit.setText(server_url);
        }

        urlEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String url = urlEdit.getText().toString();
                // The URL is stored under "usr_url" for the Cyvaren server and under "kfx_url" for
                // an own server.
                if (appPrefs.isUseCyvarenServer()) {
                    appPrefs.putStringValue("usr_url", url);
                } else {
                    appPrefs.putStringValue("kfx_url", url);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

        });
    }

    public void updateFieldsEnabled() {

        // Does nothing once cleanup has cleared rootView.
        if (rootView != null) {
            passwordContainer = (LinearLayout) rootView.findViewById(R.id.passwordlayout);
            // In useCyvarenServer mode the password row is hidden and its enabled state is not
            // changed.
            if (passwordContainer != null && !appPrefs.isUseCyvarenServer()) {
                // The enabled state follows the network at call time, so callers run this again
                // after mode or visibility changes.
                if (loginHelper.isNetworkAvailable(homeActivity)) {
                    enableViewGroup(passwordContainer);
                } else {
                    disableViewGroup(passwordContainer);
                }
            }
        }
    }

    /**
     * Recurses only into LinearLayout and RelativeLayout; any other child, including other kinds
     * of ViewGroup, is disabled as a single view and dimmed to half opacity.
     */
    private void disableViewGroup(ViewGroup viewGroup) {
        viewGroup.setEnabled(false);
        for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof LinearLayout || child instanceof RelativeLayout) {
                disableViewGroup((ViewGroup)child);
            } else {
                child.setEnabled(false);
                child.setAlpha(0.5f);
            }
        }
    }

    /**
     * Mirror of disableViewGroup that re-enables the same views and restores full opacity.
     */
    private void enableViewGroup(ViewGroup viewGroup) {
        viewGroup.setEnabled(true);
        for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof LinearLayout || child instanceof RelativeLayout) {
                enableViewGroup((ViewGroup) child);
            } else {
                child.setEnabled(true);
                child.setAlpha(1.0f);
            }
        }
    }

    private void createLoginHandler() {
        // No Looper is passed, so the handler uses the looper of the creating thread, here the
        // main thread running onCreateView.
        loginHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Message.what must be a Globals.Messages ordinal; a value outside the enum's
                // range throws here.
                Globals.Messages msg = Globals.Messages.values()[message.what];
                switch (msg) {
                    case MESSAGE_LOGIN:
                        homeActivity.showProgress(getResources().getString(R.string.progress_msg_logging_in), false);
                        // Marks the activity's list for update and resets its session state before
                        // a new login starts.
                        homeActivity.listUpdatePending = true;
                        homeActivity.resetSessionState();
                        // The listener is set before login so that login callbacks reach the
                        // activity.
                        homeActivity.loginManager.setLogisticReceiver(homeActivity);

                        // The login runs with the application context.
                        homeActivity.loginManager.login(
                                homeActivity.getApplicationContext());

                        break;
                    case MESSAGE_DIALOG_IMPORT_DATA_CONFIRMATION:
                        // Dialog results arrive in arg1 as DialogInterface button constants.
                        if (DialogInterface.BUTTON_POSITIVE == message.arg1) {
                            new ImportDataTask().execute();
                        } else {
                            // Declining the import skips the task and shows the home list
                            // directly.
                            homeActivity.hideProgress();
                            homeActivity.showHomeList();
                        }
                        break;
                    case MESSAGE_DIALOG_OFFLINE_CONFIRMATION:
                        if (DialogInterface.BUTTON_POSITIVE == message.arg1) {
                            // Set before the lookup and the home list below, so both run under
                            // offline status.
                            Globals.appLoginStatus = Globals.AppLoginStatus.LOGIN_OFFLINE;

                            List<UserInformationEntity> entities = dbManager.getUserInformation(
                                    homeActivity,
                                    loginHelper.getUser(), appPrefs.getServerHostname(),
                                    appPrefs.getServerType());
                            // Without matching rows the offline login still goes on, leaving the
                            // current user information entity unchanged.
                            if (entities != null && entities.size() > 0) {
                                dbManager.setUserInformationEntity(entities.get(0));
                                if (dbManager.getUserInformationEntity().getSettings() != null
                                        && !dbManager.getUserInformationEntity().getSettings().isEmpty()) {
                                    advancedSettingsManager.updateOfflineData((SettingsEntity) dbManager
                                            .getUserInformationEntity().getSettings().get(0));
                                }
                            }

                            // Document types are restored whether or not a row was found.
                            loginHelper.restoreDocumentTypes(homeActivity, dbManager,
                                    appPrefs, modeManager);
                            homeActivity.showHomeList();
                            // Resyncs the switches with preferences after the home list is shown.
                            refreshSwitches();
                        } else {
                            // Declining leaves the app logged out offline and refills the fields
                            // with the password cleared.
                            Globals.appLoginStatus = Globals.AppLoginStatus.LOGOUT_OFFLINE;
                            populateFields(true);
                        }
                        break;
                    case MESSAGE_DEFAULT:
                        // Close the app when it was launched through a custom url
                        if (customUrlUtils.isUsingCustomUrl()) {
                            homeActivity.finish();
                        }
                        break;
                    case MESSAGE_OFFLINE_LOGIN:

                        // This acts only when appLoginStatus is already LOGIN_OFFLINE. The
                        // explicit_logout flag is cleared before the session loads.
                        if (Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_OFFLINE) {

                            appPrefs.putBoolean("explicit_logout", false);
                            loginHelper.restoreDocumentTypes(homeActivity, dbManager, appPrefs, modeManager);
                            homeActivity.showHomeList();
                            // Only the useCyvarenServer mode starts a session here.
                            if (appPrefs.isUseCyvarenServer())
                                homeActivity.startSession();
                        }
                        break;
                    case MESSAGE_DIALOG_ONLINE_CONFIRMATION:
                        if (DialogInterface.BUTTON_POSITIVE != message.arg1) {
                            // Declining the online prompt forces offline mode; accepting changes
                            // nothing here.
                            Globals.appModeStatus = Globals.AppModeStatus.FORCE_OFFLINEMODE;

                        }
                        break;
                    case MESSAGE_DIALOG_LOGIN_FAILURE:
                        if (DialogInterface.BUTTON_POSITIVE == message.arg1) {
                            // Close the app when it was launched through a custom url
                            if (customUrlUtils.isUsingCustomUrl()) {
                                homeActivity.finish();
                            } else {
                                // Otherwise the saved fields are restored with the password field
                                // cleared.
                                populateFields(true);
                            }
                        }
                        break;
                    case MESSAGE_DIALOG_EMAIL_INFORMATION:
                        // Restore the saved fields including the password
                        if (DialogInterface.BUTTON_POSITIVE == message.arg1) {
                            populateFields(false);
                        }
                        break;
                    case MESSAGE_DIALOG_LOW_MEMORY_ERROR:
                        // A positive answer on the low memory alert closes the activity.
                        if (DialogInterface.BUTTON_POSITIVE == message.arg1) {
                            homeActivity.finish();
                        }
                        break;
                    default:
                        break;
                }
                // Returning true marks each message as handled, unknown ones included.
                return true;
            }
        });
    }

    /**
     * Required by ILogisticReceiver but left empty; MESSAGE_LOGIN registers the activity, not this
     * fragment, as the login manager's receiver.
     */
    @Override
    public void onLogisticsResponseReceived(android.os.Message message) {
    }

    /**
     * Restores the offline settings and starts the offline login.
     */
    private void requestOfflineLogin() {
        // Does nothing unless the status is already LOGIN_OFFLINE, which is why attemptLogin sets
        // it before starting ImportDataTask.
        if (Globals.appLoginStatus == Globals.AppLoginStatus.LOGIN_OFFLINE) {
            homeActivity.restoreOfflineSettings();
            android.os.Message message = new android.os.Message();
            message.what = Globals.Messages.MESSAGE_OFFLINE_LOGIN.ordinal();
            loginHandler.sendMessage(message);
        }
    }

    private void cleanup() {
        // Clearing the static handler keeps it from holding this fragment after its view is gone.
        loginHandler = null;
        rootView = null;
        container = null;
        // Lets setupTextWatchers run again for the EditTexts of the next view.
        textWatchersAdded = false;
    }

    public void refreshSwitches() {
        // setChecked runs the switch listeners only when the state changes, and those listeners
        // then update visibility and preferences.
        useCyvarenSwitch.setChecked(appPrefs.isUseCyvarenServer());
        anonymousSwitch.setChecked(appPrefs.isUseAnonymousLogin());
    }

    /**
     * This method is used to populate the saved field in email, username, password, server host etc
     *
     * @param populatePassword when true the password field is cleared instead of filled with the saved one
     */
    public void populateFields(boolean populatePassword) {

        // Set Server Hostname Value
        String kfx_hostname = appPrefs.getServerHostname();
        // Each setText here runs the field's text watcher, which writes the value back to its
        // preference key.
        serverHostnameEdit.setText(kfx_hostname);

        // Set Port No value
        String kfx_port = appPrefs.getString("kfx_port");
        portEdit.setText(kfx_port);

        // Set Domain Value
        String kfx_domain = appPrefs.preferences.getString("kfx_domain", "");
        domainEdit.setText(kfx_domain);

        // Set Email Value
        final String user_email = appPrefs.getString("usr_email");
        emailEdit.setText(user_email);

        if (appPrefs.isUseCyvarenServer()) {
            // In useCyvarenServer mode only the server, port, domain and e-mail fields are filled;
            // the credential rows are hidden.
            usernameLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
        } else {
            String kfx_username = appPrefs.preferences.getString("kfx_username", "");

            // Stays empty when populatePassword is true, so the password field is cleared.
            String kfx_password = "";
            if (!populatePassword) {
                kfx_password = KeyStoreHelper.decryptWithKey
                        ("kfx_password", appPrefs.preferences.getString("kfx_password", ""));
            }
            String kfx_url = appPrefs.preferences.getString("kfx_url", "");


            if (appPrefs.isUseAnonymousLogin()) {
                // In anonymous mode the rows are hidden and the URL, username and password fields
                // are left as they are.
                usernameLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.GONE);
                // Resyncs the anonymous switch with the stored flag.
                anonymousSwitch.setChecked(appPrefs.getBoolean("use anonymous login", false));
            } else {
                usernameEdit.setText(kfx_username);
                passwordEdit.setText(kfx_password);
                urlEdit.setText(kfx_url);
                usernameLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);
            }
        }

        // Set SSL Switch
        sslSwitch.setChecked(appPrefs.getBoolean("kfx_ssl", false));

        // The label is refreshed last, after the mode-related values are read.
        updateServerTypeLabel();

    }

    /**
     * The label comes from serverTypeNames: index 0 is KFS, 1 is KTA and 2 is KTA_AZURE. The
     * stored type defaults to KFS. An unknown stored name leaves the label unchanged. The Cyvaren
     * server always shows entry 0.
     */
    private void updateServerTypeLabel() {
        if (!appPrefs.isUseCyvarenServer()) {
            // Defaults to the KFS name when nothing is stored, so an unset type shows entry 0.
            String serverName = appPrefs.preferences.getString("kfx_servertype", Globals.serverType.KFS.name());

            if (serverName != null) {
                if (serverName.equals(Globals.serverType.KFS.name())) {
                    serverTypeText.setText(serverTypeNames.get(0));
                } else if (serverName.equals(Globals.serverType.KTA.name())) {
                    serverTypeText.setText(serverTypeNames.get(1));
                } else if (serverName.equals(Globals.serverType.KTA_AZURE.name())) {
                    serverTypeText.setText(serverTypeNames.get(2));
                }
            }
        } else {
            serverTypeText.setText(serverTypeNames.get(0));
        }
    }

    /**
     * Restore the email in the email_edit field.
     */
    private void restoreEmail() {
        // Falls back to a fixed default string only when usr_email has never been stored; this
        // runs the e-mail watcher, which then stores the shown value.
        emailEdit.setText(appPrefs.preferences.getString("usr_email", "user@vendor.example"));
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Drops the references after the superclass has torn down the view.
        cleanup();
    }

    /**
     * Method used to parse server fields from url
     *
     * @param serverUrl
     */
    private void parseServerUrl(String serverUrl) {
        // format: protocol://server:port/path
        String nameComponent;
        String portComponent;

        // Splits into scheme and remainder; attemptLogin has already passed the URL through
        // isValidUrl before calling this.
        String[] components = serverUrl.split("://");

        // Setting auto SSL
        if (components[0] != null && components[0].contains(AppConstants.httpsScheme)) {
            appPrefs.putBoolean("kfx_ssl", true);
        } else {
            appPrefs.putBoolean("kfx_ssl", false);
        }

        if (components[1] != null) {
            // For example the remainder "srv:8443/p" splits on ':' into "srv" and "8443/p", giving
            // hostname "srv"; for "srv/p" there is one part, so the hostname is the text before
            // the first '/', again "srv".
            String[] hostPort = components[1].split(":");
            if (hostPort.length >= 2) {
                nameComponent = hostPort[0];
                // Setting server name
                appPrefs.putStringValue(
                        "kfx_hostname", nameComponent);
            } else {
                String[] path = hostPort[0].split("/");
                if (path[0] != null) {
                    nameComponent = path[0];
                    appPrefs.putStringValue("kfx_hostname", nameComponent);
                }
            }

            // Setting server port
            if (hostPort.length >= 2 && hostPort[1] != null) {
                // The port is the text between the colon and the first '/', for example "8443"
                // from "8443/p".
                String[] path = hostPort[1].split("/");
                if (path[0] != null) {
                    portComponent = path[0];
                    appPrefs.putStringValue("kfx_port", portComponent);
                }
            } else {
                // Default port if ssl is enabled is 443 or else it is 80.
                if (appPrefs.getBoolean("kfx_ssl", false)) {
                    appPrefs.putStringValue("kfx_port", "443");
                } else {
                    appPrefs.putStringValue("kfx_port", "80");
                }
            }
        }

        // Set server type from the path of the url
        if (serverUrl.contains(AppConstants.kfsPathSegment)) {
            appPrefs.putStringValue("kfx_servertype", Globals.serverType.KFS.name());
        } else if (serverUrl.contains(AppConstants.taPathSegment) || serverUrl.contains(AppConstants.totalAgilityPathSegment)) {
            appPrefs.putStringValue("kfx_servertype", Globals.serverType.KTA.name());
        }
    }

}
