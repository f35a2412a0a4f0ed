package com.cyvaren.mobilecapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.klo.logistics.data.Document;
import com.cyvaren.kmc.klo.logistics.data.DocumentType;
import com.cyvaren.kmc.klo.logistics.data.UserProfile;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.extract.id.ICompletionListener;
import com.cyvaren.mobile.sdk.logistics.CaptureServerHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CaptureServerWrapperTest {
    @Rule
    public TemporaryFolder jobs = new TemporaryFolder();
    private HttpServer host;
    private CaptureServerWrapper wrapper;

    @Before
    public void startHost() throws Exception {
        host = CaptureServerHost.start(0, new File("stubs/data/capture-server"), jobs.getRoot());
        wrapper = new CaptureServerWrapper("http://127.0.0.1:" + host.getAddress().getPort() + "/KFS/axis2/services/",
                DocumentType.SourceServer.SERVER_KFS);
    }

    @After
    public void stopHost() {
        host.stop(0);
    }

    /** Blocks until the listener is called; a failure comes back as the exception itself. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object call(java.util.function.Consumer<ICompletionListener> request) throws Exception {
        CompletableFuture<Object> answer = new CompletableFuture<>();
        request.accept((ICompletionListener) (result, error) -> answer.complete(error != null ? error : result));
        return answer.get(10, TimeUnit.SECONDS);
    }

    private static UserProfile user(String name, String password) {
        UserProfile profile = new UserProfile();
        profile.setUsername(name);
        profile.setPassword(password);
        return profile;
    }

    @Test
    public void registrationWaitsForTheLoginThenASubmittedDocumentLandsOnTheServer() throws Exception {
        assertEquals(null, call(wrapper::registerDevice));
        List<?> names = (List<?>) call(l -> wrapper.login(user("jsmith", "Secret-1"), l));
        assertTrue(names.contains("Invoice"));

        DocumentType type = (DocumentType) call(l -> wrapper.getDocumentType("Invoice", l));
        assertEquals("InvoiceNumber", type.getFieldTypes().get(0).getName());
        assertTrue(type.getFieldTypes().get(0).isRequired());
        Document document = new Document(type);
        document.getFields().get(0).updateFieldProperties("INV-7", true, "");

        String job = (String) call(wrapper::startJobService);
        File page = jobs.newFile("page.jpg");
        Files.write(page.toPath(), new byte[] {1, 2, 3});
        Image image = new Image(page.getPath(), Image.ImageMimeType.MIMETYPE_JPEG);
        assertEquals(null, call(l -> wrapper.sendImageService(document, job, image, 1, true, l)));

        File folder = new File(jobs.getRoot(), job);
        assertEquals(3, Files.readAllBytes(new File(folder, "page-1.jpg").toPath()).length);
        String fields = new String(Files.readAllBytes(new File(folder, "fields.properties").toPath()));
        assertTrue(fields.contains("InvoiceNumber=INV-7") && fields.contains("DocumentType=Invoice"));
    }

    @Test
    public void refusalsCarryTheCallsError() throws Exception {
        KmcRuntimeException refused = (KmcRuntimeException) call(l -> wrapper.login(user("jsmith", "wrong"), l));
        assertEquals(ErrorInfo.KMC_LO_USER_LOGIN_ERROR, refused.getErrorInfo());

        call(l -> wrapper.login(user("jsmith", "Secret-1"), l));
        KmcRuntimeException missing = (KmcRuntimeException) call(l -> wrapper.getDocumentType("Nothing", l));
        assertEquals(ErrorInfo.KMC_LO_DOWNLOAD_DOCUMENT_FIELDS_ERROR, missing.getErrorInfo());

        host.stop(0);
        KmcRuntimeException gone = (KmcRuntimeException) call(wrapper::startJobService);
        assertEquals(ErrorInfo.KMC_LO_NETWORK_HOST_UNAVAILABLE, gone.getErrorInfo());
    }
}
