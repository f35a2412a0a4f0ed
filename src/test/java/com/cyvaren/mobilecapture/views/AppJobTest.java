package com.cyvaren.mobilecapture.views;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cyvaren.mobile.sdk.logistics.CaptureServerHost;
import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentProcessor;
import com.cyvaren.mobilecapture.DocumentProcessorTest;
import com.cyvaren.mobilecapture.DocumentTypeManager;
import com.cyvaren.mobilecapture.ImageProcessingManager;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.advancedsettings.AdvancedSettingsManager;
import com.cyvaren.mobilecapture.utilities.CustomUrlUtils;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Drives the app from its launcher against the capture-server stand-in on 127.0.0.1: the server
 * settings point there, the tutorial was seen, and the screens are clicked as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected final Context context = RuntimeEnvironment.getApplication();
    protected final AppPreferences prefs = AppPreferences.getInstance();
    protected final DocumentProcessor processor = DocumentProcessor.getInstance();
    protected HttpServer host;

    @Before
    public void startHost() throws Exception {
        host = startServer();
        String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/KFS/axis2/services/";
        prefs.initialize(context);
        prefs.resetPreferences(context);
        prefs.putStringValue("usr_url", url);
        prefs.putStringValue("usr_hostname", "127.0.0.1");
        prefs.putStringValue("kfx_url", url);
        prefs.putStringValue("kfx_hostname", "127.0.0.1");
        prefs.putBoolean("show_coach_screen", false);
        Globals.appLoginStatus = Globals.AppLoginStatus.LOGOUT_OFFLINE;
        CustomUrlUtils.getInstance().setUsingCustomUrl(false);
        // A session another test left open ends, as it does when the app's process ends.
        logOut();
        forgetSession();
    }

    /** The capture-server stand-in on its own data, its jobs in the temporary folder. */
    protected HttpServer startServer() throws Exception {
        return CaptureServerHost.start(0, new File("stubs/data/capture-server"), folder.getRoot());
    }

    private void logOut() throws InterruptedException {
        if (processor.isLoggedIn()) {
            processor.logout(false);
            await(() -> !processor.isLoggedIn());
        }
    }

    @After
    public void stopHost() throws Exception {
        setNetwork(true);
        logOut();
        host.stop(0);
        forgetSession();
    }

    /** Drops what the app's singletons hold, as the end of the app's process does. */
    private void forgetSession() {
        DatabaseManager.getInstance().cleanup();
        AdvancedSettingsManager.getInstance().cleanup();
        cleanup();
    }

    /** The managers are singletons: each test hands them its own application. */
    void cleanup() {
        DocumentTypeManager.getInstance().cleanup();
        ImageStorageManager.getInstance(context).cleanup();
        ImageProcessingManager.getInstance(context).cleanup();
    }

    /** Starts the app from the launcher, as the home screen of the device does. */
    protected HomeActivity start() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle();
        return home;
    }

    /** Turns the network on or off and tells the app, as the system's connectivity broadcast does. */
    protected void setNetwork(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(up ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        DocumentProcessorTest.await(done);
    }

    protected static Fragment shown(HomeActivity home) {
        idle();
        return home.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static void type(HomeActivity home, int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    /** The message of the alert on top, or null when none shows. */
    protected static String alertMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (!(dialog instanceof CustomAlertDialog) || !dialog.isShowing())
            return null;
        return ((android.widget.TextView) dialog.findViewById(R.id.tv_alert_dialog_message)).getText().toString();
    }

    /** Answers the alert on top with its OK button. */
    protected static void confirmAlert() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_ok).performClick();
        idle();
    }

    /** Taps the drawer row with this title; false when the row is greyed out. */
    protected static boolean menu(HomeActivity home, int title) {
        android.widget.ListView drawer = home.findViewById(R.id.left_drawer);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 600, 2000);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (((android.widget.TextView) row.findViewById(R.id.tv_menu_name)).getText().equals(home.getString(title))) {
                if (row.isEnabled())
                    drawer.performItemClick(drawer.getChildAt(i - drawer.getFirstVisiblePosition()), i, i);
                // The drawer ignores a second tap within 300 ms.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
                return row.isEnabled();
            }
        }
        throw new AssertionError("no drawer row " + home.getString(title));
    }

    /** Logs in to the hosted demo server from the login screen with an e-mail address. */
    protected static void demoLogin(HomeActivity home) throws InterruptedException {
        type(home, R.id.emaileditText, "ann@example.org");
        click(home, R.id.btn_login);
        await(() -> shown(home) instanceof ScanDocumentsFragment);
    }

    protected static void click(HomeActivity home, int id) {
        View view = home.findViewById(id);
        view.performClick();
        idle();
    }
}
