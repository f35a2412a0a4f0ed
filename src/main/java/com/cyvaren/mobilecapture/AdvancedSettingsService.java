/*
 * Fetches named advanced settings from a server with a SOAP POST, and derives the user profile,
 * server URL and server type from stored preferences. fetchSettings starts one SettingsFetchTask
 * per request. On a background thread the task builds the envelope from the request's Url,
 * NameSpace and Name, posts it, and passes the status and body to handleResponse, which sets
 * Result or Error and calls the listener. The singleton has a single mListener field, so each task
 * sets it and handles its response under one lock on the service. The preference-based getters
 * read the preferences again on every call.
 */
package com.cyvaren.mobilecapture;

import android.os.AsyncTask;

import com.cyvaren.kmc.klo.logistics.data.DocumentType;
import com.cyvaren.kmc.klo.logistics.data.UserProfile;
import com.cyvaren.mobilecapture.advancedsettings.AdvancedSettings;
import com.cyvaren.mobilecapture.advancedsettings.IAdvancedSettingsListener;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.SslConnectionFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AdvancedSettingsService {
    private final String TAG = AdvancedSettingsService.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * reference to a half-built service.
     */
    private static volatile AdvancedSettingsService instance = null;

    /**
     * Replaced with a fresh object by every getUserProfile call.
     */
    private UserProfile userProfile;
    private AppPreferences settingsStore;
    /**
     * Tag name of the element in the SOAP response whose text becomes the setting's Result.
     */
    private String settingElementName;
    private String SERVICE_NAME;
    /**
     * Error text used when a 200 response lacks the setting element, or when the status is 403 or
     * 503.
     */
    private String unsupportedMessage;
    /**
     * Overwritten by getServerUrl and updateServerUrl; the value reflects the most recent call.
     */
    private String serverUrl;
    /**
     * One field shared by every task; it is set just before handleResponse, inside the same lock
     * as that call.
     */
    private IAdvancedSettingsListener mListener;

    /**
     * Private; the single instance comes from getInstance.
     */
    private AdvancedSettingsService() {
        userProfile = null;
        settingsStore = null;
        serverUrl = null;

        settingElementName = "advancedSettingsValue";
        SERVICE_NAME = "GetAdvancedSettingsService";
        unsupportedMessage = "Server doesn't support this API";
        // All later preference reads go through this store.
        settingsStore = AppPreferences.getInstance();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static AdvancedSettingsService getInstance() {
        if (instance == null) {
            synchronized (AdvancedSettingsService.class) {
                if (instance == null) {
                    instance = new AdvancedSettingsService();
                }
            }
        }
        return instance;
    }

    /**
     * Rebuilds the profile on each call, so the result follows the current preferences.
     */
    public UserProfile getUserProfile() {
        buildUserProfile();
        return userProfile;
    }

    private void buildUserProfile() {
        UserProfile profile = new UserProfile();

        // Same key and default as useCyvarenServer; the Boolean is unboxed at the branch below.
        Boolean cyvarenServer = settingsStore.preferences.getBoolean(
                "use cyvaren server",
                settingsStore.defaultUseCyvarenServer);
        // The password is set in both branches.
        profile.setPassword(settingsStore.getServerPassword());

        if (cyvarenServer) {
            // Only this branch sets a domain; the other branch folds the domain into the username
            // instead.
            profile.setDomain("");
            profile.setUsername(settingsStore.preferences.getString("usr_username",
                    settingsStore.defaultDemoUsername));
            profile.setUserEmailAddress(settingsStore.preferences.getString(
                    "usr_email",
                    "user@demo.example"));
        } else {
            String domain = settingsStore.preferences.getString("kfx_domain", "");
            String username = settingsStore.preferences.getString("kfx_username", "");
            if (!domain.isEmpty()) {
                profile.setUsername(domain + "\\" + username);
            } else {
                profile.setUsername(username);
            }
            profile.setUserEmailAddress(settingsStore.preferences.getString(
                    "usr_email",
                    ""));
        }
        // Published only after every field has been set.
        userProfile = profile;
    }

    /*
     * web service helper
     */
    public void fetchSettings(AdvancedSettings settings, IAdvancedSettingsListener listener) {
        // Each task keeps its own listener and sets this field just before reporting, so every
        // completion goes to the listener passed with its request.
        new SettingsFetchTask(listener).execute(settings);
    }

    /**
     * Synchronized on the service, the same monitor doRequest holds when it calls this, so a
     * nested entry is reentrant. Every branch writes into the caller's settings object and reports
     * it through mListener. A parse failure propagates instead, and doRequest's catch then reports
     * a fresh object carrying the exception message.
     */
    private synchronized void handleResponse(
            final AdvancedSettings settings,
            int statusCode,
            String response) throws Exception {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            // An empty or malformed body throws here, for example a 200 with no content.
            Document doc = parseXml(response);
            // The factory is not namespace-aware, so this matches the tag name as written, and
            // only the first match is used.
            NodeList nl = doc.getElementsByTagName(settingElementName);

            if (nl != null && nl.getLength() > 0) {
                // Becomes "" when the element has no direct text child, for example
                // <advancedSettingsValue/>.
                settings.Result = getNodeText(nl.item(0));
                mListener.onComplete(settings);
            } else {
                settings.Error = unsupportedMessage;
                mListener.onComplete(settings);
            }
        } else if (statusCode == HttpURLConnection.HTTP_FORBIDDEN
                || statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            // 403 and 503 are reported the same way as a response that lacks the element.
            settings.Error = unsupportedMessage;
            mListener.onComplete(settings);
        } else {
            // Any other status, such as 500 carrying a SOAP fault, passes the raw body through as
            // the Error. The Error is "" when no error stream was available.
            settings.Error = response;
            mListener.onComplete(settings);
        }
    }

    private Document parseXml(String xml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Keep the server response from pulling in external entities
        try {
            // With this feature a response containing any DOCTYPE fails to parse. A parser that
            // lacks the feature throws, that exception is swallowed, and only the setting below
            // then applies.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db;
        db = dbf.newDocumentBuilder();
        InputSource is = new InputSource();

        // A character stream is used, so the XML encoding declaration is not used for decoding;
        // the text was already decoded when the stream was read.
        is.setCharacterStream(new StringReader(xml));
        Document doc = db.parse(is);
        return doc;
    }

    /**
     * Returns the value of the first direct TEXT_NODE child only. Example: <v>true</v> gives
     * "true". <v/> gives "". A CDATA-only body also gives "", because its node type is
     * CDATA_SECTION_NODE.
     */
    private String getNodeText(Node node) {
        if (node != null && node.hasChildNodes()) {
            Node child = node.getFirstChild();
            while (child != null) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }

                child = child.getNextSibling();
            }
        }

        return "";
    }

    /**
     * Converts InputStream to String
     */
    private String convertStreamToString(InputStream is) throws IOException {
        /**
         * To convert the InputStream to String we use the BufferedReader.readLine()
         * method. We iterate until the BufferedReader return null which means
         * there's no more data to read. Each line will appended to a StringBuilder
         * and returned as String.
         */
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        while ((line = reader.readLine()) != null) {
            // readLine strips each terminator and a "\n" is added back after every line, the last
            // included, so "a\r\nb" becomes "a\nb\n".
            sb.append(line + "\n");
        }

        // Closing the reader also closes the wrapped stream.
        reader.close();
        return sb.toString();
    }

    /**
     * Read again on each call, with no caching.
     */
    public boolean useCyvarenServer() {
        boolean usesCyvarenServer = settingsStore.preferences.getBoolean(
                "use cyvaren server",
                settingsStore.defaultUseCyvarenServer);

        return usesCyvarenServer;
    }

    /**
     * Overwrites serverUrl on each call. In the non-server branch useCyvarenServer() is false, so an
     * empty "kfx_url" is composed from host, port, SSL and server type.
     */
    public String getServerUrl() {
        boolean usesCyvarenServer = useCyvarenServer();
        if (usesCyvarenServer) {
            serverUrl = settingsStore.preferences.getString(
                    "usr_url",
                    "https://mobile.demo.example:8443/KFS/axis2/services/");
        } else {
            serverUrl = settingsStore.preferences.getString(
                    "kfx_url",
                    "");
            // Example: an empty kfx_url with SSL on, host "scan.local", port "8080" and type KTA
            // is composed as the HTTPS prefix + "scan.local:8080/" + the KTA path.
            if (serverUrl.isEmpty()) {
                updateServerUrl(useCyvarenServer());
            }
        }
        return serverUrl;
    }

    /**
     * Server mode always maps to KFS. Otherwise kfx_servertype, defaulting to "KFS", is compared
     * case-sensitively with the enum constant names.
     */
    public DocumentType.SourceServer getSourceServer() {
        if (useCyvarenServer()) {
            return DocumentType.SourceServer.SERVER_KFS;
        }

        String sourceType = settingsStore.preferences.getString(
                "kfx_servertype",
                "KFS");
        if (sourceType.equals(Globals.serverType.KFS.name())) {
            return DocumentType.SourceServer.SERVER_KFS;
        } else if (sourceType.equals(Globals.serverType.KTA.name()) ||
                sourceType.equals(Globals.serverType.KTA_AZURE.name())) {
            // KTA and KTA_AZURE share one source server value.
            return DocumentType.SourceServer.SERVER_KTA;
        }

        // Any other stored type string, for example "kfs" in lower case, falls through to here.
        return DocumentType.SourceServer.SERVER_NONE;
    }

    /**
     * Async task used to request advanced settings.
     */
    private class SettingsFetchTask extends
            AsyncTask {
        /**
         * Held by the task itself, so the completion for each request reaches the listener passed
         * with that request.
         */
        private final IAdvancedSettingsListener listener;

        SettingsFetchTask(IAdvancedSettingsListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread and always returns null; the result is delivered through the
         * listener instead.
         */
        @Override
        protected Void doInBackground(Object... params) {
            Void result = doRequest(params);
            return result;
        }

        /**
         * params[0] must be an AdvancedSettings.
         */
        protected Void doRequest(Object... params) {
            try {
                AdvancedSettings settings = (AdvancedSettings) params[0];
                // Url is joined with no separator, so it needs its own trailing slash:
                // ".../services/" gives ".../services/GetAdvancedSettingsService".
                URL myFileUrl = new URL(settings.Url + SERVICE_NAME);

                // NameSpace and Name are inserted into the envelope text exactly as they are.
                String message = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                        + "<soap:Body>"
                        + "<getAdvancedSettings xmlns=\"http://getadvancedsettings.wsc.des.cyvaren.com\">"
                        + "<wscRequest>"
                        + "<advancedSettingsNamespace xmlns=\"http://getadvancedsettings.wsc.des.cyvaren.com/xsd\">"
                        + settings.NameSpace + "</advancedSettingsNamespace>"
                        + "<advancedSettingsKey xmlns=\"http://getadvancedsettings.wsc.des.cyvaren.com/xsd\">"
                        + settings.Name + "</advancedSettingsKey>"
                        + "</wscRequest>"
                        + "</getAdvancedSettings>"
                        + "</soap:Body>"
                        + "</soap:Envelope>";

                // Content-Length counts UTF-8 bytes rather than characters, which differ once the
                // text has non-ASCII characters.
                byte[] body = message.getBytes("UTF-8");
                String cLength = String.valueOf(body.length);
                HttpURLConnection conn;

                conn = SslConnectionFactory.openConnection(myFileUrl, null);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // Redirects are not followed, so a 3xx status reaches handleResponse and ends up
                // in its catch-all branch, with the body as the Error.
                conn.setInstanceFollowRedirects(false);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                conn.setRequestProperty("SOAPAction", "urn:getAdvancedSettings");
                conn.setRequestProperty("Content-Length", cLength);
                // The request body must be written before getResponseCode is called.
                OutputStream os = conn.getOutputStream();
                InputStream is = null;
                try {
                    os.write(body);
                    os.flush();

                    conn.connect();
                    // An I/O failure here or earlier falls to the catch below.
                    int status = conn.getResponseCode();
                    // From 400 on the body is only on the error stream, which may be absent.
                    is = status < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
                    String response = is == null ? "" : convertStreamToString(is);

                    // Holding the service lock across both statements stops another task from
                    // swapping mListener between the assignment and the callback.
                    synchronized (AdvancedSettingsService.this) {
                        mListener = listener;
                        handleResponse(settings, status, response);
                    }
                } finally {
                    // The nested finally still closes the input stream and disconnects even if
                    // os.close throws.
                    try {
                        os.close();
                    } finally {
                        if (is != null)
                            is.close();
                        conn.disconnect();
                    }
                }
            } catch (Exception e) {
                // Reports a new object that copies only Name and Index from the request, so
                // listeners must match a failure by those fields. This goes straight to the task's
                // own listener, outside the lock, on the background thread.
                AdvancedSettings settings = (AdvancedSettings) params[0];
                AdvancedSettings cancelSettings = new AdvancedSettings();

                cancelSettings.Name = settings.Name;
                cancelSettings.Index = settings.Index;
                cancelSettings.Error = e.getMessage();
                listener.onComplete(cancelSettings);
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread after the listener has already been called from the background
         * thread. Listeners therefore run off the main thread.
         */
        @Override
        protected void onPostExecute(Object aVoid) {
            onPostResult((Void) aVoid);
        }

        protected void onPostResult(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sets serverUrl to the fixed default in server mode; otherwise composes it as prefix, host,
     * optional port and "/", followed by a path for the server type.
     */
    private void updateServerUrl(Boolean usesCyvarenServer) {
        if (usesCyvarenServer) {
            serverUrl = "https://mobile.demo.example:8443/KFS/axis2/services/";
        } else {
            String urlstring = "";
            String prefix = settingsStore.getBoolean("kfx_ssl",
                    false)
                    ? AppConstants.httpsPrefix
                    : AppConstants.httpPrefix;
            // An empty port omits the colon, giving prefix + host + "/".
            if (!settingsStore.getString("kfx_port").isEmpty()) {
                urlstring = prefix
                        + settingsStore.getString("kfx_hostname")
                        + ":"
                        + settingsStore.getString("kfx_port") + "/";
            } else {
                urlstring = prefix
                        + settingsStore.getString("kfx_hostname") + "/";
            }
            String serverType = settingsStore.preferences.getString(
                    "kfx_servertype",
                    "KFS");
            // An unrecognised server type appends no path, leaving prefix + host + "/".
            if (serverType.equals(Globals.serverType.KFS.name())) {
                urlstring += AppConstants.kfsLegacyWsPath;
            } else if (serverType.equals(Globals.serverType.KTA.name())) {
                urlstring += AppConstants.totalAgilityLegacyWsPath;
            } else if (serverType.equals(Globals.serverType.KTA_AZURE.name())) {
                urlstring += AppConstants.legacyWsPath;
            }
            serverUrl = urlstring;
        }
    }
}
