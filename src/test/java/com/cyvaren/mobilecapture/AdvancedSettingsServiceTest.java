/*
 * Starts a CaptureServerHost over stubs/data/capture-server with a temporary jobs folder, then
 * asks AdvancedSettingsService for two settings through it. A namespace the server knows gives
 * back its value in Result. An unknown namespace gives back an error text in Error.
 */
package com.cyvaren.mobilecapture;

import static org.junit.Assert.assertEquals;

import com.cyvaren.mobile.sdk.logistics.CaptureServerHost;
import com.cyvaren.mobilecapture.advancedsettings.AdvancedSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsServiceTest {
    @Rule
    public TemporaryFolder jobs = new TemporaryFolder();

    /**
     * fetchSettings answers through a callback. The future turns this into a blocking call that
     * throws a TimeoutException if no answer comes within 10 seconds.
     */
    private static AdvancedSettings fetch(String url, String namespace, String name) throws Exception {
        AdvancedSettings settings = new AdvancedSettings();
        settings.Url = url;
        settings.NameSpace = namespace;
        settings.Name = name;
        CompletableFuture<AdvancedSettings> result = new CompletableFuture<>();
        AdvancedSettingsService.getInstance().fetchSettings(settings, result::complete);
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void settingIsReadAndARefusedNamespaceIsUnsupported() throws Exception {
        AppPreferences.getInstance().initialize(RuntimeEnvironment.getApplication());
        HttpServer host = CaptureServerHost.start(0, new File("stubs/data/capture-server"), jobs.getRoot());
        // Port 0 lets the OS choose a free port, and the URL is built from the port actually
        // bound.
        String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/KFS/axis2/services/";
        try {
            assertEquals("DETECT", fetch(url, "MobileCapture", "ReduceGlare").Result);
            assertEquals("Server doesn't support this API", fetch(url, "Other", "ShowGallery").Error);
        } finally {
            host.stop(0);
        }
    }
}
