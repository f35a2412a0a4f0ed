/*
 * Runs ServerProjectProvider against a local ProjectServer that serves stubs/data/project-server.
 * The tests cover version lookup, bundle download into the cache, variant lookup, the
 * FieldsFileLocator built on the provider, and error, cancel and offline reporting. Answers arrive
 * through ICompletionListener calls posted to the main looper. Each test therefore collects them
 * in an AtomicReference and pumps the Robolectric looper until the {result, error} pair is set. A
 * fresh server is started before each test and stopped after it.
 */
package com.cyvaren.mobile.sdk.extract.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ContextComponent;
import com.cyvaren.mobile.sdk.extract.FieldsFileLocator;
import com.cyvaren.mobile.sdk.extract.FieldsFileLocatorFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerProjectProviderTest {
    private HttpServer server;
    private File cache;
    private ConnectivityManager connectivity;
    private ServerProjectProvider provider;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port. The real port is read from server.getAddress()
        // wherever a URL is built.
        server = ProjectServer.start(0, new File("stubs/data/project-server"));
        Context context = RuntimeEnvironment.getApplication();
        // The directory the downloaded bundles are expected under; the test only reads files from
        // it.
        cache = new File(context.getCacheDir(), "bundles");
        // Kept so the offline test can clear the active network through the Robolectric shadow.
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The two-argument form takes its bundle cache and connectivity manager from the injector.
        provider = new ServerProjectProvider(context, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the listener has been called; returns {result, error}. */
    static Object[] await(AtomicReference<Object[]> outcome) throws InterruptedException {
        // The wait is bounded at 1000 rounds of 5 ms plus looper time. If the listener never
        // fires, null is returned and the caller's array index throws a NullPointerException.
        for (int i = 0; outcome.get() == null && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return outcome.get();
    }

    static <T> ICompletionListener<T> into(AtomicReference<Object[]> outcome) {
        // Result and error are stored together in one array, so a single set marks completion and
        // await sees both values at once.
        return (result, error) -> outcome.set(new Object[] {result, error});
    }

    @Test
    public void loadsTheHighestProjectAndAllItsVariants() throws Exception {
        AtomicReference<Object[]> version = new AtomicReference<>();
        provider.getHighestVersion("3.5", into(version));
        // Index 0 holds the result and index 1 the error.
        assertEquals("1.10", await(version)[0]);

        AtomicReference<Object[]> all = new AtomicReference<>();
        provider.loadAllVariantsForProject("CombinedIDs", into(all));
        assertNull(await(all)[1]);
        // Files are unpacked under cache/<project>/<version>/, with project/<subproject> for
        // fields files and variants/<variant> for variant files.
        assertTrue(new File(cache, "CombinedIDs/1.10/project/USA/Fields.xml").isFile());
        assertTrue(new File(cache, "CombinedIDs/1.10/variants/CAN_ID/Variant.xml").isFile());

        AtomicReference<Object[]> variant = new AtomicReference<>();
        provider.getVariant("group", "1.10", "USA_DL", into(variant));
        // getVariant answers with the variant's directory inside the bundle downloaded above, not
        // with a file inside it.
        assertEquals(new File(cache, "CombinedIDs/1.10/variants/USA_DL"), await(variant)[0]);
    }

    /** Runs the lookup off the main thread, as its callers do, while the main looper delivers the answers. */
    private Object locate(FieldsFileLocator locator, String subproject) throws InterruptedException {
        AtomicReference<Object> found = new AtomicReference<>();
        // Any RuntimeException from the lookup is stored rather than thrown, so the caller gets
        // either the file or the exception as the result.
        Thread lookup = new Thread(() -> {
            try {
                found.set(locator.locate("CombinedIDs", subproject));
            } catch (RuntimeException e) {
                found.set(e);
            }
        });
        lookup.start();
        // The main looper is pumped until the lookup thread ends. A lookup that never returns
        // keeps this loop running.
        while (lookup.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return found.get();
    }

    @Test
    public void findsTheFieldsFileOfTheHighestInstalledProject() throws Exception {
        // The server URL is passed through a system property for the locator built below. Nothing
        // clears it, so it stays set for the rest of the JVM.
        System.setProperty("project.server.url", "http://127.0.0.1:" + server.getAddress().getPort());
        FieldsFileLocator locator = FieldsFileLocatorFactory.fromProvider(
                () -> new ContextComponent(RuntimeEnvironment.getApplication())).create();
        assertEquals(new File(cache, "CombinedIDs/1.10/project/USA/Fields.xml"), locate(locator, "USA"));
        // A subproject missing from the installed project comes back as a KmcRuntimeException
        // carrying KMC_GN_FILE_NOT_FOUND.
        assertEquals(ErrorInfo.KMC_GN_FILE_NOT_FOUND, ((KmcRuntimeException) locate(locator, "CAN")).getErrorInfo());
    }

    @Test
    public void reportsServerErrorsNoNetworkAndCancel() throws Exception {
        AtomicReference<Object[]> unknown = new AtomicReference<>();
        provider.loadAllVariantsForProject("Passports", into(unknown));
        // The server's error text for an unknown project reaches the listener as the exception's
        // message.
        assertEquals("Unknown project Passports", ((Exception) await(unknown)[1]).getMessage());

        AtomicReference<Object[]> cancelled = new AtomicReference<>();
        provider.loadAllVariantsForProject("CombinedIDs", into(cancelled));
        // Cancel is called before the looper is pumped at all. The listener then gets an error
        // with KMC_EV_CANCEL_OPERATION_SUCCESS instead of a result.
        provider.cancelLoadAllVariants();
        assertEquals(ErrorInfo.KMC_EV_CANCEL_OPERATION_SUCCESS,
                ((KmcRuntimeException) await(cancelled)[1]).getErrorInfo());

        // With a null active network, getProject reports the app's localized no-network string as
        // the error message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AtomicReference<Object[]> offline = new AtomicReference<>();
        provider.getProject("1.10", into(offline));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.cyvaren.R.string.ProjectProvider_NoNetworkConnection),
                ((Exception) await(offline)[1]).getMessage());
    }
}
