/*
 * Supplies version strings, project folders and variant folders for a project ("CombinedIDs" in
 * the listener methods), looking first in a bundle cache and otherwise downloading them over HTTP
 * with OkHttp. Each lookup is a chain of Task2 steps: a cache check whose fault means a miss, a
 * connectivity check, a RequestTask that enqueues the call and turns the response into a result,
 * and a RetryHandler that rechecks the network before passing an error on. Downloaded zips are
 * copied into an Android MemoryFile and handed to IBundleCacheProvider, which stores them and
 * returns the cached File. All instances share one OkHttpClient through the HttpClientHolder
 * singleton, which is reconfigured under a static lock. Only requests started as user-initiated
 * are tracked, so only those can be stopped by cancelLoadAllVariants.
 */
package com.cyvaren.mobile.sdk.extract.id;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.MemoryFile;

import com.google.gson.Gson;
import com.cyvaren.R;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.kmc.kut.utilities.SdkVersion;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.Keep;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;
import com.cyvaren.mobile.sdk.extract.id.bundle.ZipInputStreamBundle;
import com.cyvaren.mobile.sdk.io.StreamUtils;
import com.cyvaren.mobile.sdk.tasks.Continuation;
import com.cyvaren.mobile.sdk.tasks.Task2;
import com.cyvaren.mobile.sdk.tasks.TaskCompleter;
import com.cyvaren.mobile.sdk.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@Keep
public class ServerProjectProvider implements IProjectProvider {
    /**
     * Path segments appended to the base URL, one per server endpoint; the *_PARAM constants are
     * their query parameter keys.
     */
    private static final String GET_HIGHEST_VERSION_PATH = "GetHighestVersion";
    private static final String GET_PROJECT_PATH = "getProject";
    private static final String GET_VARIANT_PATH = "getVariant";
    private static final String SDK_VERSION_PARAM = "sdkVersion";
    private static final String VERSION_PARAM = "version";
    private static final String PROJECT_PARAM = "project";
    private static final String VARIANT_PARAM = "variant";
    /**
     * Name of the JSON file inside a downloaded project folder that lists its variant names as a
     * string array.
     */
    private static final String VARIANTS_LIST_FILE = "VariantsList.json";
    /**
     * Static, so reconfiguration of the shared HttpClientHolder is serialized across all provider
     * instances, not per instance.
     */
    private static final Object LOCK = new Object();

    private final String baseUrl;
    /**
     * Holds requests started with userInitiated true; the copy-on-write list lets
     * cancelLoadAllVariants iterate while finishing requests remove themselves from another
     * thread.
     */
    private final List<RequestTask> activeRequests = new CopyOnWriteArrayList<>();
    /**
     * Maps project to (sdkVersion to highest version); every access synchronizes on this map
     * itself, not on LOCK.
     */
    private final Map<String, Map<String, String>> highestVersionCache = new HashMap<>();
    private final String noNetworkMessage;
    private final String unparsableMessage;

    /**
     * Field-injected by the two-argument constructor; the four-argument constructor sets both
     * fields directly instead.
     */
    @Inject
    IBundleCacheProvider bundleCacheProvider;
    @Inject
    ConnectivityManager connectivityManager;

    /**
     * Delegates with null collaborators, then injection fills bundleCacheProvider and
     * connectivityManager; injection has to come after the delegate call, because the delegate
     * assigns both fields null.
     */
    public ServerProjectProvider(Context context, final String baseUrl) throws MalformedURLException {
        this(context, null, baseUrl, null);
        Injector.getInjector(context).inject(this);
    }

    public ServerProjectProvider(Context context, IBundleCacheProvider bundleCacheProvider, String baseUrl,
            ConnectivityManager connectivityManager) throws MalformedURLException {
        if (context == null) {
            throw new KmcRuntimeException(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION);
        }
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : "".concat(baseUrl).concat("/");
        // OkHttp's parse returns null for anything that is not a well-formed http or https URL,
        // and that case is reported as MalformedURLException.
        if (HttpUrl.parse(this.baseUrl) == null) {
            throw new MalformedURLException();
        }
        // Both messages are resolved once here, so later failures carry text from the
        // configuration active at construction.
        this.noNetworkMessage = context.getString(R.string.ProjectProvider_NoNetworkConnection);
        this.unparsableMessage = context.getString(R.string.ProjectProvider_UnparsableError);
        this.bundleCacheProvider = bundleCacheProvider;
        this.connectivityManager = connectivityManager;
    }

    /**
     * Rebuilds the shared client with this provider's base URL so an https host gets the
     * listener's socket factory; the URL and listener then apply to every instance, not only this
     * one.
     */
    public void setCertificateValidatorListener(CertificateValidatorListener certificateListener) {
        synchronized (LOCK) {
            HttpClientHolder.getInstance().setCertificateValidator(baseUrl, certificateListener);
        }
    }

    /**
     * Rebuilds the shared client with the new connect, write and read timeout, keeping the current
     * URL and certificate listener.
     */
    public void setRequestTimeout(long timeout, TimeUnit timeUnit) {
        synchronized (LOCK) {
            HttpClientHolder.getInstance().setRequestTimeout2(timeout, timeUnit);
        }
    }

    @Override
    public void getHighestVersion(final String sdkVersion, final ICompletionListener<String> completion) {
        if (completion != null) {
            getHighestVersionAsync("CombinedIDs", sdkVersion, false).continueWith(new Continuation<String, Void>() {
                @Override
                public Void then(Task2<String> task) throws Exception {
                    completion.onComplete(task.getResult(), task.getError());
                    return null;
                }
            }, Task2.UI_THREAD_EXECUTOR);
        }
    }

    @Override
    public void getProject(String version, final ICompletionListener<File> completion) {
        if (completion != null) {
            loadProject("CombinedIDs", version, false).continueWith(new Continuation<File, Void>() {
                @Override
                public Void then(Task2<File> task) throws Exception {
                    completion.onComplete(task.getResult(), task.getError());
                    return null;
                }
            }, Task2.UI_THREAD_EXECUTOR);
        }
    }

    @Override
    public void getVariant(String variant, String version, final ICompletionListener<File> completion) {
        if (completion != null) {
            loadVariant("CombinedIDs", variant, version, false).continueWith(new Continuation<File, Void>() {
                @Override
                public Void then(Task2<File> task) throws Exception {
                    completion.onComplete(task.getResult(), task.getError());
                    return null;
                }
            }, Task2.UI_THREAD_EXECUTOR);
        }
    }

    @Override
    public String getLatestCachedModelDataBuildInfo() {
        // Returns null when no cache provider was supplied, rather than failing.
        return bundleCacheProvider != null ? bundleCacheProvider.getLatestModelDataBuildInfo("CombinedIDs") : null;
    }

    @Override
    public void getHighestVersion(String group, String versionInfo, ICompletionListener<String> object) {
        getHighestVersion(versionInfo, object);
    }

    @Override
    public void getProject(String group, String versionInfo, ICompletionListener<File> object) {
        getProject(versionInfo, object);
    }

    @Override
    public void getVariant(String group, String versionInfo, String variant, ICompletionListener<File> object) {
        getVariant(variant, versionInfo, object);
    }

    @Override
    public String getLatestCachedModelDataBuildInfo(String group) {
        return getLatestCachedModelDataBuildInfo();
    }

    // Looks in the memory cache first, then asks the server, then falls back to the latest cached bundle.
    protected Task2<String> getHighestVersionAsync(final String project, final String sdkVersion, final boolean userInitiated) {
        return getCachedHighestVersion(project, sdkVersion)
                .continueWithTask(new Continuation<String, Task2<String>>() {
                    @Override
                    public Task2<String> then(Task2<String> task) throws Exception {
                        // A faulted cache task is only a miss signal; its error is dropped and the
                        // server result or error takes its place.
                        return task.isFaulted() ? fetchHighestVersion(project, sdkVersion, userInitiated) : task;
                    }
                })
                .continueWithTask(new Continuation<String, Task2<String>>() {
                    @Override
                    public Task2<String> then(Task2<String> task) throws Exception {
                        // If the bundle cache has no version either, the fetch task is returned
                        // unchanged, so the listener sees the server or network error rather than
                        // a cache miss.
                        return task.isFaulted() ? fallbackToCachedVersion(project, sdkVersion, task) : task;
                    }
                })
                .onSuccess(new Continuation<String, String>() {
                    @Override
                    public String then(Task2<String> task) throws Exception {
                        String version = task.getResult();
                        // Versions from the server and from the bundle-cache fallback are both
                        // stored, so a later call for the same project and sdkVersion can be
                        // answered from memory.
                        cacheHighestVersion(project, sdkVersion, version);
                        return version;
                    }
                });
    }

    private Task2<String> getCachedHighestVersion(final String project, final String sdkVersion) {
        // A missing entry is signalled by faulting with a bare Exception, which
        // getHighestVersionAsync treats as a miss rather than an error.
        return Task2.call(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String highestVersion;
                synchronized (highestVersionCache) {
                    Map<String, String> highestVersions = highestVersionCache.get(project);
                    highestVersion = highestVersions != null ? highestVersions.get(sdkVersion) : null;
                }
                if (highestVersion == null) {
                    throw new Exception();
                }
                return highestVersion;
            }
        });
    }

    private Task2<String> fetchHighestVersion(final String project, final String sdkVersion, final boolean userInitiated) {
        // The connectivity check runs first, so with no network the task faults with
        // noNetworkMessage and no HTTP call is made.
        return Task2.call(new NetworkCheckTask()).onSuccessTask(new Continuation<String, Task2<String>>() {
            @Override
            public Task2<String> then(Task2<String> task) throws Exception {
                return new HighestVersionTask(project, sdkVersion).start(userInitiated);
            }
        });
    }

    private Task2<String> fallbackToCachedVersion(final String project, String sdkVersion, Task2<String> task) {
        // Reached only after both the memory cache and the server have failed; the bundle cache's
        // latest version is looked up by project alone, without sdkVersion.
        String highestVersion = bundleCacheProvider.getLatestVersionForProject(project);
        return StringUtils.isEmpty(highestVersion) ? task : Task2.forResult(highestVersion);
    }

    private void cacheHighestVersion(final String project, final String sdkVersion, String highestVersion) {
        // Empty or null versions are never stored.
        if (!StringUtils.isEmpty(highestVersion)) {
            synchronized (highestVersionCache) {
                // A project's inner map is created once; if the project is already present,
                // nothing is added, even for a different sdkVersion.
                if (!this.highestVersionCache.containsKey(project)) {
                    Map<String, String> projectCache = new HashMap<>(1);
                    projectCache.put(sdkVersion, highestVersion);
                    this.highestVersionCache.put(project, projectCache);
                }
            }
        }
    }

    private Task2<File> loadProject(final String project, final String version, final boolean userInitiated) {
        return getCachedProject(project, version).continueWithTask(new Continuation<File, Task2<File>>() {
            @Override
            public Task2<File> then(Task2<File> task) throws Exception {
                return task.isFaulted() ? fetchProject(project, version, userInitiated) : task;
            }
        });
    }

    private Task2<File> getCachedProject(String project, String version) {
        // A null file means not cached; the bare Exception is only a signal for loadProject to
        // download instead.
        File file = bundleCacheProvider.getProject(project, version);
        if (file != null) {
            return Task2.forResult(file);
        }
        else {
            return Task2.forError(new Exception());
        }
    }

    private Task2<File> fetchProject(final String project, final String version, final boolean userInitiated) {
        return Task2
                .call(new NetworkCheckTask())
                .onSuccessTask(new Continuation<File, Task2<File>>() {
                    @Override
                    public Task2<File> then(Task2<File> task) throws Exception {
                        // The download task stores the zip through bundleCacheProvider and
                        // resolves to the cached folder.
                        return new ProjectDownloadTask(project, version).start(userInitiated);
                    }
                });
    }

    private Task2<File> loadVariant(final String project, final String variant, final String version, final boolean userInitiated) {
        return getCachedVariant(project, variant, version).continueWithTask(new Continuation<File, Task2<File>>() {
            @Override
            public Task2<File> then(Task2<File> task) throws Exception {
                // Same pattern as loadProject: cache first, download only on a miss.
                return task.isFaulted() ? fetchVariant(project, variant, version, userInitiated) : task;
            }
        });
    }

    private Task2<File> getCachedVariant(String project, String variant, String version) {
        File file = bundleCacheProvider.getVariant(project, variant, version);
        if (file != null) {
            return Task2.forResult(file);
        }
        else {
            return Task2.forError(new Exception());
        }
    }

    private Task2<File> fetchVariant(final String project, final String variant, final String version, final boolean userInitiated) {
        return Task2
                .call(new NetworkCheckTask())
                .onSuccessTask(new Continuation<File, Task2<File>>() {
                    @Override
                    public Task2<File> then(Task2<File> task) throws Exception {
                        return new VariantDownloadTask(project, variant, version).start(userInitiated);
                    }
                });
    }

    /**
     * Loads the highest version for project, then its folder, then every variant the folder lists,
     * all with userInitiated true so cancelLoadAllVariants can stop the HTTP calls. The listener
     * gets only the error, never a value, on the UI thread; a cancelled chain is reported as
     * KMC_EV_CANCEL_OPERATION_SUCCESS. Nothing runs for a null listener.
     */
    public void loadAllVariantsForProject(final String project, final ICompletionListener<Void> completion) {
        if (completion != null) {
            final String sdkVersion = sdkVersion();
            // Carries the version between chain steps, since the next step receives only the
            // project folder.
            final TaskCompleter<String> highestVersion = new TaskCompleter<>();
            getHighestVersionAsync(project, sdkVersion, true)
                    .onSuccessTask(new Continuation<String, Task2<File>>() {
                        @Override
                        public Task2<File> then(Task2<String> task) throws Exception {
                            highestVersion.set(task.getResult());
                            return loadProject(project, task.getResult(), true);
                        }
                    })
                    .onSuccessTask(new Continuation<File, Task2<Void>>() {
                        @Override
                        public Task2<Void> then(Task2<File> task) throws Exception {
                            String version = highestVersion.get();
                            // A missing or unreadable VariantsList.json throws here and faults the
                            // chain; e.g. a file containing ["a","b"] starts two variant loads.
                            String[] variants = readVariantsList(task.getResult());
                            List<Task2<File>> tasks = new ArrayList<>();
                            for (String variant : variants) {
                                // Variants load concurrently, each with its own cache check and,
                                // on a miss, its own download.
                                tasks.add(loadVariant(project, variant, version, true));
                            }
                            // Waits for every variant task; the variant folders themselves are not
                            // passed on, only completion or failure.
                            return Task2.whenAll(tasks);
                        }
                    })
                    .continueWithTask(new RetryHandler<Void>())
                    .continueWith(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task2<Void> task) throws Exception {
                            if (task.isCancelled()) {
                                completion.onComplete(null, new KmcRuntimeException(ErrorInfo.KMC_EV_CANCEL_OPERATION_SUCCESS));
                            }
                            else {
                                completion.onComplete(null, task.getError());
                            }
                            return null;
                        }
                    }, Task2.UI_THREAD_EXECUTOR);
        }
    }

    public void cancelLoadAllVariants() {
        // Cancels only requests in the list at this moment; cache lookups and network checks are
        // not affected, and requests started afterwards still run.
        for (RequestTask activeRequest : this.activeRequests) {
            activeRequest.cancel();
        }
    }

    private HttpUrl buildRequestUrlHighestVersion(String project, String sdkVersion) {
        return newApiUrlBuilder(GET_HIGHEST_VERSION_PATH)
                .addQueryParameter(PROJECT_PARAM, project)
                .addQueryParameter(SDK_VERSION_PARAM, sdkVersion)
                .build();
    }

    private HttpUrl projectUrl(String project, String version) {
        return newApiUrlBuilder(GET_PROJECT_PATH)
                .addQueryParameter(PROJECT_PARAM, project)
                .addQueryParameter(VERSION_PARAM, version)
                .build();
    }

    private HttpUrl variantUrl(String project, String variant, String version) {
        return newApiUrlBuilder(GET_VARIANT_PATH)
                .addQueryParameter(PROJECT_PARAM, project)
                .addQueryParameter(VARIANT_PARAM, variant)
                .addQueryParameter(VERSION_PARAM, version)
                .build();
    }

    private HttpUrl.Builder newApiUrlBuilder(String path) {
        return HttpUrl.parse(this.baseUrl).newBuilder().addPathSegment(path);
    }

    private Request buildRequest(HttpUrl url) {
        // Asking for identity encoding stops OkHttp from adding transparent gzip, so
        // body.contentLength describes the bytes that onResponse copies into the MemoryFile.
        return new Request.Builder()
                .url(url)
                .addHeader("Accept", "application/json")
                .addHeader("Accept-Encoding", "identity")
                .build();
    }

    /**
     * Protected so subclasses can supply a different SDK version string.
     */
    protected String sdkVersion() {
        return SdkVersion.getSdkVersion();
    }

    /**
     * Reads the whole file as text and parses it as a JSON array of strings; the stream is closed
     * whether or not parsing succeeds.
     */
    private String[] readVariantsList(File folder) throws IOException {
        File variantListFile = new File(folder, VARIANTS_LIST_FILE);
        try (InputStream is = new FileInputStream(variantListFile)) {
            String json = StreamUtils.readString(is);
            return new Gson().getAdapter(String[].class).fromJson(json);
        }
    }

    /**
     * Base for one HTTP call: start enqueues it, OkHttp later calls onFailure or onResponse on its
     * own thread, and each path completes the shared completion source, with subclasses turning a
     * successful body into T through parseResponse.
     */
    private abstract class RequestTask<T> implements Callback {
        private final Request request;
        private Call call;
        private final Task2<T>.TaskCompletionSource result = Task2.create();

        public RequestTask(Request request) {
            this.request = request;
        }

        public Task2<T> start(boolean userInitiated) {
            // call is assigned before this task is added to activeRequests, so cancel never runs
            // with a null call.
            call = HttpClientHolder.getInstance().client.newCall(request);
            call.enqueue(this);
            if (userInitiated) {
                activeRequests.add(this);
            }
            return result.getTask()
                    .continueWithTask(new Continuation<T, Task2<T>>() {
                        @Override
                        public Task2<T> then(Task2<T> task) throws Exception {
                            // Removal runs for success, failure and cancellation alike, and before
                            // retry handling.
                            activeRequests.remove(RequestTask.this);
                            return task;
                        }
                    })
                    .continueWithTask(new RetryHandler<T>());
        }

        public void cancel() {
            // The task is marked cancelled first; call.cancel then makes OkHttp report onFailure,
            // which also reaches result through trySetError.
            result.trySetCancelled();
            call.cancel();
        }

        @Override
        public void onFailure(Call call, IOException e) {
            fail(new ProjectProviderException(e));
        }

        private void fail(ProjectProviderException exception) {
            result.trySetError(exception);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            MemoryFile cachedBundle = null;
            try (ResponseBody body = response.body()) {
                try {
                    // Only 200 counts as success; any other code, including other 2xx codes, goes
                    // to the error branch.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        String name = UUID.randomUUID().toString();
                        // The body is held in shared memory under a random name, sized from the
                        // Content-Length header.
                        cachedBundle = new MemoryFile(name, (int) body.contentLength());
                        try (OutputStream os = cachedBundle.getOutputStream()) {
                            StreamUtils.copy(body.byteStream(), os);
                        }
                        // parseResponse has to consume the stream before returning, because the
                        // MemoryFile is closed in the finally block below.
                        T object = parseResponse(cachedBundle.getInputStream());
                        result.trySetResult(object);
                    }
                    else {
                        // E.g. {"Message":"Not found"} yields "Not found"; lowercase message wins
                        // when both are set, and a body that cannot be parsed ends in the catch
                        // below.
                        Error error = new Gson().getAdapter(Error.class).fromJson(body.string());
                        String errorText =
                                !StringUtils.isEmpty(error.message) ? error.message :
                                        !StringUtils.isEmpty(error.Message) ? error.Message :
                                                unparsableMessage;
                        fail(new ProjectProviderException(errorText));
                    }
                }
                catch (Exception e) {
                    // Catches IO, parsing and caching failures from both branches, so they fault
                    // the task instead of propagating to OkHttp.
                    fail(new ProjectProviderException(e));
                }
            }
            finally {
                // Closes the MemoryFile even when copying or parsing failed; the response body is
                // closed by the try-with-resources.
                if (cachedBundle != null) {
                    cachedBundle.close();
                }
            }
        }

        /**
         * Runs on OkHttp's callback thread; any exception it throws becomes a
         * ProjectProviderException on the task.
         */
        protected abstract T parseResponse(InputStream is) throws Exception;
    }

    private class HighestVersionTask extends RequestTask<String> {

        public HighestVersionTask(String project, String sdkVersion) {
            super(buildRequest(buildRequestUrlHighestVersion(project, sdkVersion)));
        }

        @Override
        protected String parseResponse(InputStream is) throws Exception {
            return readVersion(is);
        }

        protected String readVersion(InputStream is) throws Exception {
            String version = StreamUtils.readString(is);
            // Removes every double quote, e.g. a JSON string body "\"4.2\"" becomes 4.2; any other
            // characters are kept as they are.
            version = version.replace("\"", "");
            return version;
        }
    }

    private class ProjectDownloadTask extends RequestTask<File> {
        private final String project;
        private final String version;

        public ProjectDownloadTask(String project, String version) {
            super(buildRequest(projectUrl(project, version)));
            this.project = project;
            this.version = version;
        }

        @Override
        protected File parseResponse(InputStream is) throws Exception {
            return readProject(is);
        }

        protected File readProject(InputStream is) throws Exception {
            // The cache provider reads the zip from the MemoryFile stream and returns the folder
            // it stored.
            return bundleCacheProvider.cacheProject(project, new ZipInputStreamBundle(is), version);
        }
    }

    private class VariantDownloadTask extends RequestTask<File> {
        private final String project;
        private final String variant;
        private final String version;

        public VariantDownloadTask(String project, String variant, String version) {
            super(buildRequest(variantUrl(project, variant, version)));
            this.project = project;
            this.variant = variant;
            this.version = version;
        }

        @Override
        protected File parseResponse(InputStream is) throws Exception {
            return readVariant(is);
        }

        protected File readVariant(InputStream is) throws Exception {
            return bundleCacheProvider.cacheVariant(project, variant, new ZipInputStreamBundle(is), version);
        }
    }

    /**
     * The type parameter only lets it fit chains of any result type; it always returns null, and
     * throws when no network is active or connecting.
     */
    private class NetworkCheckTask<T> implements Callable<T> {
        @Override
        public T call() throws Exception {
            // connectivityManager has to be set, by injection or the constructor argument, before
            // any network path runs.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
                throw new ProjectProviderException(noNetworkMessage);
            }
            return null;
        }
    }

    // On failure: checks the network, waits, checks again, then passes the original error on.
    private class RetryHandler<T> implements Continuation<T, Task2<T>> {
        @Override
        public Task2<T> then(Task2<T> task) throws Exception {
            // Successful and cancelled tasks pass through untouched.
            if (task.isFaulted()) {
                final Exception cause = task.getError();
                // If either network check fails, the no-network error replaces cause; nothing is
                // re-sent, so a failure seen while offline is reported with noNetworkMessage.
                return Task2
                        .call(new NetworkCheckTask())
                        .onSuccessTask(new Continuation<T, Task2<Void>>() {
                            @Override
                            public Task2<Void> then(Task2<T> task) throws Exception {
                                return Task2.delay(20);
                            }
                        })
                        .onSuccessTask(new Continuation<Void, Task2<Void>>() {
                            @Override
                            public Task2<Void> then(Task2<Void> task) throws Exception {
                                return Task2.call(new NetworkCheckTask());
                            }
                        })
                        .onSuccessTask(new Continuation<Void, Task2<T>>() {
                            @Override
                            public Task2<T> then(Task2<Void> task) throws Exception {
                                return Task2.forError(cause);
                            }
                        });
            }
            return task;
        }
    }

    @Keep
    static class HttpClientHolder {
        private static final TimeUnit DEFAULT_TIMEOUT_UNIT = TimeUnit.SECONDS;
        /**
         * 10 seconds for connect, write and read until setRequestTimeout changes it.
         */
        private static final long DEFAULT_TIMEOUT_SECONDS = 10;
        private static HttpClientHolder instance;

        OkHttpClient client;
        CertificateValidatorListener certificateValidatorListener;
        long timeout;
        TimeUnit timeUnit;
        String baseUrl;

        static HttpClientHolder getInstance() {
            // Created lazily with no base URL or listener, so the first client uses OkHttp's
            // default TLS settings.
            if (instance == null) {
                instance = new HttpClientHolder(DEFAULT_TIMEOUT_SECONDS, DEFAULT_TIMEOUT_UNIT, null, null);
            }
            return instance;
        }

        private HttpClientHolder(long timeout, TimeUnit timeUnit, String baseUrl, CertificateValidatorListener certificateListener) {
            configure(timeout, timeUnit, baseUrl, certificateListener);
        }

        private void configure(long timeout, TimeUnit timeUnit, String baseUrl, CertificateValidatorListener certificateListener) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(timeout, timeUnit);
            builder.writeTimeout(timeout, timeUnit);
            builder.readTimeout(timeout, timeUnit);
            // The custom socket factory is applied only when both values are set and the URL is
            // https; for http the listener is stored but not used.
            if (certificateListener != null && baseUrl != null) {
                try {
                    URL url = new URL(baseUrl);
                    if (url.getProtocol().equalsIgnoreCase("https")) {
                        builder.sslSocketFactory(certificateListener.getSSLSocketFactory(url.getHost()));
                    }
                }
                catch (Exception e) {
                    // A bad URL or a listener failure is rethrown unchecked, and the previous
                    // client and settings stay in place because the fields are assigned only after
                    // build.
                    throw new ProjectProviderException(e);
                }
            }
            this.client = builder.build();
            this.timeout = timeout;
            this.timeUnit = timeUnit;
            this.baseUrl = baseUrl;
            this.certificateValidatorListener = certificateListener;
        }

        void setRequestTimeout2(long timeout, TimeUnit timeUnit) {
            configure(timeout, timeUnit, this.baseUrl, this.certificateValidatorListener);
        }

        void setCertificateValidator(String url, CertificateValidatorListener certificateListener) {
            configure(this.timeout, this.timeUnit, url, certificateListener);
        }
    }

    @Keep
    public static class Error {
        public String Message;

        public String message;
    }
}
