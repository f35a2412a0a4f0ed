package com.cyvaren.mobilecapture.utilities;

import android.content.Context;

import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.repackaged.NameValuePair;

/**
 * This class handles the application of parameters passed from custom URL Intents to the Application
 * settings.  See the {@link #applyUrlParams(Context, List)} method for details.
 */

public class CustomUrlUtils {

    private final String TAG = CustomUrlUtils.class.getSimpleName();


    private volatile static CustomUrlUtils instance;

    private String kfsUrl;
    private String username;
    private String password;
    private String emailAddress;
        private String documentName;

    // Save parts of the passed in URL
    private String hostname;
    private String savedHostname;
    private String savedPort;
    private String savedKfxPort; // save ssl, hostName, port, and serverType.  How can we reduce this?
    private boolean savedSsl;
    private String serverType;
    private String savedServerType;

    private boolean fieldUpdateFirst;
    private boolean documentFieldUpdate;
    private boolean fieldPresent;
    private boolean usingCustomUrl; // Was this set from a custom URL query string?
    private boolean sslEnabled;

    private Map<String, String> customUrlParams;

    // For preferences
    private String savedUrl;
    private boolean savedUseCyvarenServer;
    private boolean savedAnonymousLogin;
    private String savedUsername;
    private String savedPassword;
    private String savedEmail;


    private boolean loginFlag;

    public boolean hasUrlParam = false;
    private boolean pendingChange = false;

    private boolean urlDiffers;
    private boolean usernameDiffers;
    private boolean passwordDiffers;
    private boolean emailDiffers;
    private boolean settingsChanged;
    private boolean serverTypeMatches = false;
    private boolean urlProvided = false;

    /**
     * Private constructor for the singleton
     */
    private CustomUrlUtils() {
        Logger.error(TAG,"Constructor CustomUrlUtils ");
        customUrlParams = new HashMap<>();

        kfsUrl = null;
        username = null;
        password = null;
        emailAddress = null;
        documentName = null;

        fieldUpdateFirst = false;
        documentFieldUpdate = false;
        fieldPresent = false;

        usingCustomUrl = false;
        loginFlag = false;

        urlDiffers = false;
        usernameDiffers = false;
        passwordDiffers = false;
        emailDiffers = false;
        settingsChanged = false;
    }

    /**
     * Gets an instance of the singleton CustomUrlUtils interface, or creates one.
     *
     * @return the instance of the CustomUrlUtils
     */
    public static CustomUrlUtils getInstance() {
        if ( instance == null ) {
            synchronized ( CustomUrlUtils.class ) {
                if ( instance == null )
                    instance = new CustomUrlUtils();
            }
        }

        return instance;
    }

    /**
     * Gets the server URL.
     */
    public String getKfsUrl() {
        return kfsUrl;
    }

    /**
     * Sets the server URL.
     *
     * @param kfsUrl   the server URL
     */
    public void setKfsUrl(String kfsUrl) {
        this.kfsUrl = kfsUrl;
    }

    /**
     * Gets the user name used to log in to a KTA server.
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the user name used to log into a KTA server.
     *
     * @param username the user name
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Gets the user password used to log in to a KTA server.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the user password used to log in to a KTA server.
     *
     * @param password   the user password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Gets the user email address entered at login to KTA server.
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * sets the user email address entered at login to KTA server.
     *
     * @param emailAddress   the email address
     */
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * gets the document type used when uploading to KTA server.
     */
    public String getDocumentName() {
        return documentName;
    }

    /**
     *sets the document type used when uploading to KTA server.
     *
     * @param documentName  the document type
     */
    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    /**
     * Gets the document field update flag.
     */
    public boolean isDocumentFieldUpdate() {
        return documentFieldUpdate;
    }

    /**
     * Sets the document field update flag.
     *
     * @param documentFieldUpdate  the document field update flag
     */
    public void setDocumentFieldUpdate(boolean documentFieldUpdate) {
        this.documentFieldUpdate = documentFieldUpdate;
    }

    /**
     * Gets the document fields flag.
     * Is the presence of KTA case field present?
     */
    public boolean isFieldPresent() {
        return fieldPresent;
    }

    /**
     * Sets the document fields flag.
     *
     * @param fieldPresent   the document fields flag
     */
    public void setFieldPresent(boolean fieldPresent) {
        this.fieldPresent = fieldPresent;
    }

    /**
     * Determines whether this configuration actually used a custom URL
     * query string to establish the Intent that launched it.
     * @return true if a custom URL query string was used
     */
    public boolean isUsingCustomUrl() {
        return usingCustomUrl;
    }

    /**
     * Sets the usingCustomUrl to determine whether this configuration actually
     * used a custom URL query string to establish the Intent that launched it.
     *
     * @param usingCustomUrl   true if a custom URL query string was used
     */
    public void setUsingCustomUrl(boolean usingCustomUrl) {
        Logger.error(TAG,"setUsingCustomUrl :: Setting "+usingCustomUrl);
        this.usingCustomUrl = usingCustomUrl;
    }

    /**
     * Gets the document/case fields passed in the custom URL.
     */
    public Map<String, String> getCustomUrlParams() {
        return customUrlParams;
    }

    /**
     * This method splits the KTA case field into a String with two elements
     * e.g "Vendor|1999" is split to {"Vendor", "1999"}
     *
     * @param itemString the passed in String from the URL
     * @return String[] for success, null otherwise.
     */
    public String[] splitCaseField(String itemString) {
        String[] parts;
        String type;

        if( itemString.indexOf("|") == -1 ) {
            Logger.error( TAG, "Bad case field -> " + itemString );
            return null;
        }

        type = itemString.substring( 0, itemString.indexOf("|") );
        parts = new String[] {type,  itemString.substring( type.length() + 1 ) };
        return parts;
    }


    /**
     * This method validates the query params in the passed in URL
     *
     * @param context  the system Context
     * @param params   NameValuePair List from the passed in URL
     * @return String for error, only one error is flagged per validation
     */
    public String validateUrlParams(Context context, List<NameValuePair> params) {
        String errorMsg = null;
        boolean isAnonymous = false;    // set when the URL points to the default server

        // Scanned first, so a document or case name placed before kfs_url is checked too.
        for (NameValuePair pair : params) {
            if ("kfs_url".equals(pair.getName()) && pair.getValue() != null &&
                    pair.getValue().contains(AppPreferences.getInstance().defaultServicesUrl)) {
                isAnonymous = true;
            }
        }

        for (NameValuePair pair : params) {
            /**
             * if any required parameter is null, throw a RuntimeException
             */
            if( pair.getName() != null && pair.getValue() == null ) {
                throw new RuntimeException("Error in " + pair.getName());
            }

            // this validates the query string to ensure it only contains wanted KTA items
            if ( !pair.getName().equals("kfs_url") &&
                 !pair.getName().equals("user_name") &&
                 !pair.getName().equals("password") &&
                 !pair.getName().equals("email_address") &&
                 !pair.getName().equals("do_field_update_first") ) {

                if ( pair.getName().equals("document_name") ||
                     pair.getName().equals("case_name") ) {
                    if ( isAnonymous && pair.getValue() != null && pair.getValue().contains("AssistCyvaren_") ) {
                        errorMsg = context.getResources().getString(R.string.progress_msg_url_contains_assistkofx_document_type);
                    }

                } else if (pair.getName().equals("document_field") ||
                        pair.getName().equals("case_field")) {
                    String[] typeValue = splitCaseField(pair.getValue());
                    if (typeValue == null) {
                        errorMsg = context.getResources().getString(R.string.error_msg_query_string_has_errors_and_is_not_usable);
                    }

                } else if (pair.getName().equals("isAnonymous")) {
                    if (pair.getValue() == null) {
                        errorMsg = context.getResources().getString(R.string.progress_msg_url_contains_invalid_parameters);
                    }

                } else {
                    errorMsg = context.getResources().getString(R.string.progress_msg_url_contains_invalid_parameters);
                }
            }
        }

        return errorMsg;
    }

    /**
     * This method applies the query params passed in from the URL
     * to the Application settings.
     *
     * @param context  the system Context.
     * @param params   NameValuePair List for the query params
     * @return String for custom URL error identifier
     */
    public String applyUrlParams(Context context, List<NameValuePair> params) {
        String errorMsg = null;
        boolean isAnonymous = false;    // set whenever the isAnonymous parameter is given

        hasUrlParam = false;
        AppPreferences prefs = AppPreferences.getInstance();        // This is a singleton
        AppHelper helper = AppHelper.getInstance();      // This is a singleton

        savedUseCyvarenServer = prefs.getBoolean("use cyvaren server", false);
        savedAnonymousLogin = prefs.getBoolean("use anonymous login", false);

        if ( params != null ) {
            for ( NameValuePair pair : params ) {
                /**
                 * if any parameter is null, throw a RuntimeException
                 */
                if ( pair.getName() != null && pair.getValue() == null ) {
                    throw new RuntimeException("Error in " + pair.getName());
                }

                if( pair.getName().equals("kfs_url") ) {
                    hasUrlParam = true;
                    urlProvided = true;

                    setKfsUrl(pair.getValue());

                    // If the value saved in preferences is different from the custom URL's value
                    savedUrl = prefs.getString("kfx_url");
                    prefs.putStringValue("kfx_url", pair.getValue());
                    if (!pair.getValue().equals(savedUrl)) {
                        setUrlDiffers(true);
                        settingsChanged = true;
                        Logger.error(TAG, "url ==> " + pair.getValue());
                    } else {
                        setUrlDiffers(false);
                    }

                    parseUrl(pair, prefs);

                    if (prefs.isUseCyvarenServer()) {
                        setUrlDiffers(true);
                        settingsChanged = true;
                    }
                    prefs.putBoolean("use cyvaren server", false);

                } else if (pair.getName().equals("user_name")) {
                    prefs.putBoolean("use cyvaren server", false);

                    // If the value saved in preferences is different from the custom URL's value
                    if (!pair.getValue().equalsIgnoreCase(helper.getUser())) {
                        setUsernameDiffers(true);
                        settingsChanged = true;
                    } else {
                        setUsernameDiffers(false);
                    }

                    setUsername(pair.getValue());
                    savedUsername = prefs.getString("kfx_username");
                    prefs.putStringValue("kfx_username", pair.getValue());

                } else if (pair.getName().equals("password")) {
                    // If the value saved in preferences is different from the custom URL's value
                    if (!pair.getValue().equals(prefs.getServerPassword())) {
                        setPasswordDiffers(true);
                        settingsChanged = true;
                    } else {
                        setPasswordDiffers(false);
                    }
                    // Encrypt and set
                    setPassword( KeyStoreHelper.encryptWithKey( "kfx_password", pair.getValue() ) );
                    savedPassword = prefs.getString("kfx_password");
                    prefs.setServerPassword(pair.getValue());

                } else if (pair.getName().equals("email_address")) {
                    //  We will not be validating the email name with the validator.
                    String email = null;
                    if ( !prefs.isSuperUserUnset() ) {
                        email = prefs.getString("usr_email");;
                    }
                    if ( email == null || !email.equals(pair.getValue()) ) {

                        setEmailDiffers(true);
                        emailAddress = pair.getValue();

                        savedEmail = prefs.getString("usr_email");
                        prefs.putStringValue( "usr_email", emailAddress );
                    } else {
                        setEmailDiffers(false);
                    }

                } else if (pair.getName().equals("document_name") || pair.getName().equals("case_name")) {
                    // Document type
                    setDocumentName(pair.getValue());

                } else if (pair.getName().equals("do_field_update_first")) {
                    setFieldUpdateFirst(true);
                    if (pair.getValue().equals("true")) {
                        setDocumentFieldUpdate(true);
                    } else {
                        setDocumentFieldUpdate(false);
                    }

                } else if (pair.getName().equals("document_field") || pair.getName().equals("case_field")) {

                    setFieldPresent(true);
                    String[] typeValue = splitCaseField(pair.getValue());
                    if (typeValue == null) {
                        errorMsg = context.getResources().getString(R.string.error_msg_query_string_has_errors_and_is_not_usable);
                    } else {
                        getCustomUrlParams().put(typeValue[0], typeValue[1]);
                    }

                } else if (pair.getName().equals("isAnonymous")) {
                    if (pair.getValue() != null && pair.getValue().equals("true") ) {
                        setUsername( "6416d2e4-Anon-4f" );
                        setPassword("");

                        setUsernameDiffers(false);
                        setPasswordDiffers(false);

                        prefs.putStringValue("kfx_username", "6416d2e4-Anon-4f");
                        prefs.putStringValue("kfx_password", "");

                        if (!savedAnonymousLogin) {
                            prefs.putBoolean("use anonymous login", true);
                            settingsChanged = true;
                            setUsernameDiffers(true);
                        }
                    } else if (pair.getValue() != null && pair.getValue().equals("false") ) {
                        if (savedAnonymousLogin) {
                            prefs.putBoolean("use anonymous login", false);
                            settingsChanged = true;
                        }
                    }
                    isAnonymous = true;

                } else {
                    errorMsg = context.getResources().getString(R.string.progress_msg_url_contains_invalid_parameters);
                }
            }
        } else {
            errorMsg = context.getString(R.string.error_msg_provided_url_has_errors);
        }

        if ( !isAnonymous && errorMsg == null ) {
            prefs.putBoolean("use anonymous login", false);
        }

        if ( AppHelper.isNullOrEmpty( errorMsg) && isFieldPresent() && getDocumentName() == null ) {
            errorMsg = context.getString(R.string.error_msg_provided_url_has_errors);
        }

        return errorMsg;
    }

    /**
     * Restore saved values for settings.
     */
    public void restorePreferences() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.putStringValue("kfx_url", savedUrl);
        prefs.putStringValue("kfx_username", savedUsername);
        prefs.putStringValue("kfx_password", savedPassword);
        prefs.putBoolean("kfx_ssl", savedSsl);
        prefs.putStringValue("kfx_hostname", savedHostname);
        prefs.putStringValue("kfx_port", savedKfxPort);
        prefs.putStringValue("kfx_servertype", savedServerType);
        prefs.putBoolean("use cyvaren server" , savedUseCyvarenServer);
        prefs.putBoolean("use anonymous login", savedAnonymousLogin);
        if ( savedEmail != null && savedEmail.length() > 0 ) {
            prefs.putStringValue("usr_email", savedEmail);
        }
    }

    /**
     * this will save the custom URL server settings to preferences.
     */
    public void savePreferences() {
        AppPreferences prefs = AppPreferences.getInstance();

        // Clear out any settings that may be previously saved to be sure we are in a known state
        prefs.clearKfxServerSettings();

        // Always save these
        prefs.putStringValue( "kfx_url", getKfsUrl() );
        prefs.putStringValue( "kfx_username", getUsername() );
        prefs.putStringValue( "kfx_password", getPassword() );

        // Save these specifically for the custom URL
        prefs.putBoolean( "kfx_ssl", isSslEnabled() );
        prefs.putStringValue( "kfx_hostname", getHostname() );
        prefs.putStringValue( "kfx_port", getPort() );
        prefs.putStringValue( "kfx_servertype", getServerType() );

        if ( getKfsUrl() != null && !getKfsUrl().equals("") ) {
            prefs.putBoolean( "use cyvaren server", false);
        }
    }

    public String appendConfirmation(Context context, String msg) {
        boolean need_dialog = (urlDiffers || usernameDiffers || passwordDiffers);
        return need_dialog ? msg + " " + context.getString(R.string.str_confirmation) : "";
    }

    /**
     * Clears the singleton and resets the custom URL values.
     */
    public void cleanup() {
        instance = null;
        if (customUrlParams != null) {
            customUrlParams.clear();
            customUrlParams = null;
        }

        kfsUrl = null;
        username = null;
        password = null;
        emailAddress = null;

        documentName = null;
        documentFieldUpdate = false;
        fieldPresent = false;
        fieldUpdateFirst = false;

        usingCustomUrl = false;

        urlDiffers = false;
        usernameDiffers = false;
        passwordDiffers = false;
        emailDiffers = false;
        serverTypeMatches = false;
        urlProvided = false;
    }

    /**
     * this will reset document field details.
     */
    public void clearDocumentField() {
        this.documentName = null;
        this.fieldUpdateFirst = false;
        this.documentFieldUpdate = false;
        this.fieldPresent = false;
    }

    public void setLoginFlag(boolean val) {
        loginFlag = val;
    }

    public void setUsernameDiffers(boolean val) {
        usernameDiffers = val;
    }

    public void setPasswordDiffers(boolean val) {
        passwordDiffers = val;
    }

    public boolean isEmailDiffers() {
        return emailDiffers;
    }
    public void setEmailDiffers(boolean val) {
        emailDiffers = val;
    }
    public void setUrlDiffers(boolean val) {
        urlDiffers = val;
    }

    public boolean isPendingChange() {
        return pendingChange;
    }
    public void setPendingChange(boolean val) {
        pendingChange = val;
    }
    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getPort() {
        return savedPort;
    }

    public void setPort(String savedPort) {
        this.savedPort = savedPort;
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    public void setSslEnabled(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public boolean isFieldUpdateFirst() {
        return fieldUpdateFirst;
    }

    public void setFieldUpdateFirst(boolean val) {
        fieldUpdateFirst = val;
    }

    public boolean isSettingsChanged() {
        return settingsChanged;
    }

    public boolean isServerTypeMatches() {
        return serverTypeMatches;
    }

    public boolean isUrlProvided() {
        return urlProvided;
    }

    public void setSettingsChanged(boolean val) {
        settingsChanged = val;
        serverTypeMatches = val;
        urlProvided = val;
    }

    private void parseUrl(NameValuePair pair, AppPreferences prefs) {
        String[] urlPart = pair.getValue().split("://");    // Split into scheme and url

        savedSsl = prefs.getBoolean("kfx_ssl", false);
        savedKfxPort = prefs.getString("kfx_port");
        savedHostname = prefs.getString("kfx_hostname");
        savedServerType = prefs.getString("kfx_servertype");

        if (urlPart[0] != null && urlPart[0].contains(AppConstants.httpsScheme)) {
            setSslEnabled(true);
            prefs.putBoolean("kfx_ssl", true);
        } else {
            setSslEnabled(false);
            prefs.putBoolean("kfx_ssl", false);
        }

        if (urlPart.length > 1 && urlPart[1] != null) {
            String[] hostNameAndPort_OR_hostName = urlPart[1].split(":");
            String newHostName = null;
            if (hostNameAndPort_OR_hostName.length >= 2) {
                newHostName = hostNameAndPort_OR_hostName[0];
                setHostname(newHostName);
                prefs.putStringValue("kfx_hostname", newHostName);
            } else {
                String[] hostName = hostNameAndPort_OR_hostName[0].split("/");
                if (hostName[0] != null) {
                    newHostName = hostName[0];
                    setHostname(newHostName);
                    prefs.putStringValue("kfx_hostname", newHostName);
                }
            }

            // If the value saved in preferences is different from the custom URL's value
            if (newHostName != null && !savedHostname.equals(newHostName) ) {
                setUrlDiffers(true);
                settingsChanged = true;
            }

            if (hostNameAndPort_OR_hostName.length >= 2 && hostNameAndPort_OR_hostName[1] != null) {
                String[] newPort = hostNameAndPort_OR_hostName[1].split("/");
                if (newPort[0] != null) {
                    setPort(newPort[0]);
                    prefs.putStringValue("kfx_port", newPort[0]);
                }
            } else if (prefs.getBoolean("kfx_ssl", false)) {
                prefs.putStringValue("kfx_port", prefs.defaultSslPort);
                setPort(prefs.defaultSslPort);
            } else {
                prefs.putStringValue("kfx_port", prefs.defaultPort);
                setPort(prefs.defaultPort);
            }
        }

        if ( pair.getValue().contains( AppConstants.kfsPathSegment ) ) {
            // If the value saved in preferences is different from the custom URL's value
            serverTypeMatches = savedServerType.equals(Globals.serverType.KTA.name());
            if (serverTypeMatches) {
                settingsChanged = true;
            }
            setServerType( Globals.serverType.KFS.name() );

        } else if ( pair.getValue().contains( AppConstants.taPathSegment ) ||
                    pair.getValue().contains( AppConstants.totalAgilityPathSegment ) ) {
            // If the value saved in preferences is different from the custom URL's value
            serverTypeMatches = savedServerType.equals(Globals.serverType.KFS.name());
            if (serverTypeMatches) {
                settingsChanged = true;
            }
            setServerType( Globals.serverType.KTA.name() );
        }
    }
}
