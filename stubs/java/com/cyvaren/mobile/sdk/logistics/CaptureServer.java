// Stand-in for the logistics SDK's capture-server client (not available here): each call is an HTTP
// POST to <url><service> (see CaptureServerHost), run on a worker thread; the listener gets the result
// there, or a KmcRuntimeException whose ErrorInfo names what failed.
package com.cyvaren.mobile.sdk.logistics;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.klo.logistics.data.Document;
import com.cyvaren.kmc.klo.logistics.data.DocumentType;
import com.cyvaren.kmc.klo.logistics.data.Field;
import com.cyvaren.kmc.klo.logistics.data.FieldType;
import com.cyvaren.kmc.klo.logistics.data.UserProfile;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.extract.id.ICompletionListener;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

public class CaptureServer {
    private static final String DEVICE_ID = UUID.randomUUID().toString();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final String url;
    private int timeoutSeconds = 60;
    private CertificateValidatorListener certificateListener;
    private String session;

    public CaptureServer(String url, DocumentType.SourceServer sourceServer) {
        this.url = url;
    }

    public void setServerTimeout(int seconds) {
        timeoutSeconds = seconds;
    }

    public void setCertificateValidatorListener(CertificateValidatorListener listener) {
        certificateListener = listener;
    }

    public void registerDevice(ICompletionListener<Void> listener) {
        run(listener, ErrorInfo.KMC_LO_REGISTER_REQUIRES_AUTH, () -> {
            post("RegisterDevice", DEVICE_ID.getBytes(StandardCharsets.UTF_8));
            return null;
        });
    }

    public void login(UserProfile profile, ICompletionListener<List<String>> listener) {
        run(listener, ErrorInfo.KMC_LO_USER_LOGIN_ERROR, () -> names(post("Login", ("username=" + encode(profile.getUsername())
                + "&password=" + encode(profile.getPassword()) + "&domain=" + encode(profile.getDomain())
                + "&email=" + encode(profile.getUserEmailAddress())).getBytes(StandardCharsets.UTF_8))));
    }

    public void loginAnonymously(ICompletionListener<List<String>> listener) {
        run(listener, ErrorInfo.KMC_LO_USER_LOGIN_ERROR, () -> names(post("LoginAnonymously", new byte[0])));
    }

    public void logout(ICompletionListener<Void> listener) {
        run(listener, ErrorInfo.KMC_LO_USER_LOGOUT_ERROR, () -> {
            post("Logout", new byte[0]);
            session = null;
            return null;
        });
    }

    public void getDocumentType(String name, ICompletionListener<DocumentType> listener) {
        run(listener, ErrorInfo.KMC_LO_DOWNLOAD_DOCUMENT_FIELDS_ERROR, () -> {
            Definition definition = new Gson().fromJson(post("GetDocumentType?name=" + encode(name), new byte[0]),
                    Definition.class);
            List<FieldType> fieldTypes = new ArrayList<>();
            for (FieldDefinition field : definition.fields) {
                fieldTypes.add(field.toFieldType());
            }
            DocumentType type = new DocumentType(name, fieldTypes);
            if (definition.imagePerfectionProfile != null) {
                ImagePerfectionProfile profile = new ImagePerfectionProfile();
                profile.setName(name);
                profile.setIpOperations(definition.imagePerfectionProfile);
                type.setImagePerfectionProfile(profile);
            }
            return type;
        });
    }

    public void startJobService(ICompletionListener<String> listener) {
        run(listener, ErrorInfo.KMC_LO_SUBMIT_DOCUMENT_IMAGES_ERROR, () -> post("StartJob", new byte[0]).trim());
    }

    /** The last page carries the document's field values too, so a job is complete once it arrives. */
    public void sendImageService(Document document, String jobName, Image image, int pageNumber, boolean isLastPage,
            ICompletionListener<Void> listener) {
        run(listener, ErrorInfo.KMC_LO_SUBMIT_DOCUMENT_IMAGES_ERROR, () -> {
            String job = "?job=" + encode(jobName);
            if (isLastPage) {
                Properties fields = new Properties();
                fields.setProperty("DocumentType", document.getDocumentType().getTypeName());
                for (Field field : document.getFields()) {
                    fields.setProperty(field.getFieldType().getName(), String.valueOf(field.getValue()));
                }
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                fields.store(text, null);
                post("SendFields" + job, text.toByteArray());
            }
            String path = image.getImageFilePath();
            byte[] bytes;
            String extension;
            if (path != null && new File(path).isFile()) {
                bytes = Files.readAllBytes(new File(path).toPath());
                extension = path.substring(path.lastIndexOf('.') + 1);
            } else {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                image.getImageBitmap().compress(Bitmap.CompressFormat.PNG, 100, png);
                bytes = png.toByteArray();
                extension = "png";
            }
            post("SendImage" + job + "&page=" + pageNumber + "&last=" + isLastPage + "&ext=" + encode(extension), bytes);
            return null;
        });
    }

    private <T> void run(final ICompletionListener<T> listener, final ErrorInfo refused, final Callable<T> call) {
        WORKER.execute(() -> {
            T result;
            try {
                result = call.call();
            } catch (Exception e) {
                listener.onComplete(null, failure(e, refused));
                return;
            }
            listener.onComplete(result, null);
        });
    }

    /** A refusal by the server gets the call's own error; transport failures get theirs. */
    private static KmcRuntimeException failure(Exception e, ErrorInfo refused) {
        ErrorInfo info;
        if (e instanceof Refused) {
            // Only a 403 means that registration waits for a login.
            info = refused == ErrorInfo.KMC_LO_REGISTER_REQUIRES_AUTH && ((Refused) e).status != 403
                    ? ErrorInfo.KMC_LO_WEB_SERVICE_FAILED : refused;
        } else if (e instanceof SocketTimeoutException) {
            info = ErrorInfo.KMC_LO_REQUEST_TIMEOUT;
        } else if (e instanceof SSLException) {
            info = ErrorInfo.KMC_LO_INVALID_CERTIFICATE;
        } else if (e instanceof IOException) {
            info = ErrorInfo.KMC_LO_NETWORK_HOST_UNAVAILABLE;
        } else {
            info = ErrorInfo.KMC_LO_WEB_SERVICE_FAILED;
        }
        info.setErrCause(e.getMessage());
        return new KmcRuntimeException(info, e);
    }

    private String post(String service, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + service).openConnection();
        if (connection instanceof HttpsURLConnection && certificateListener != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(
                    certificateListener.getSSLSocketFactory(connection.getURL().getHost()));
        }
        connection.setConnectTimeout(timeoutSeconds * 1000);
        connection.setReadTimeout(timeoutSeconds * 1000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (session != null) {
            connection.setRequestProperty("Session", session);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String answer = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        if (status != HttpURLConnection.HTTP_OK) {
            throw new Refused(status, answer);
        }
        if (connection.getHeaderField("Session") != null) {
            session = connection.getHeaderField("Session");
        }
        return answer;
    }

    private static List<String> names(String lines) {
        return lines.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(lines.split("\n")));
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    private static class Refused extends IOException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A document type as the server describes it. */
    private static class Definition {
        String imagePerfectionProfile;
        List<FieldDefinition> fields = new ArrayList<>();
    }

    private static class FieldDefinition {
        String name;
        FieldType.DataType dataType = FieldType.DataType.STRING;
        String displayName;
        String defaultValue;
        String min = "";
        String max = "";
        String[] options = new String[0];
        boolean required;
        boolean hidden;
        boolean readOnly;
        boolean forceMatch;

        FieldType toFieldType() {
            FieldType type = new FieldType(name, dataType);
            type.setDisplayName(displayName == null ? name : displayName);
            type.setDefault(defaultValue);
            type.setMin(min);
            type.setMax(max);
            type.setOptions(options);
            type.setRequired(required);
            type.setHidden(hidden);
            type.setReadOnly(readOnly);
            type.setForceMatch(forceMatch);
            return type;
        }
    }
}
