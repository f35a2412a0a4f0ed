/*
 * Each public lookup starts one request on the project provider and parks the calling thread on a
 * one-count latch. The provider's listener fills a result holder and an error holder, then
 * releases the latch. After waking, the caller either rethrows a reported error as an unchecked
 * exception or returns the held result. An interruption while waiting becomes a
 * KmcRuntimeException with the internal-error code. The wait has no timeout, so the caller stays
 * blocked until the listener runs or the thread is interrupted.
 */
package com.cyvaren.mobile.sdk.extract;

import com.cyvaren.kmc.kut.utilities.SdkVersion;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.tasks.TaskCompleter;
import com.cyvaren.mobile.sdk.extract.id.ICompletionListener;
import com.cyvaren.mobile.sdk.extract.id.IProjectProvider;

import java.io.File;
import java.util.concurrent.CountDownLatch;

// Blocking wrapper around the callback-based IProjectProvider.
public class ProjectLookup {
    /**
     * This is the only state. Each call builds its own latch and holders, so concurrent lookups on
     * one instance do not share results.
     */
    private final IProjectProvider projectProvider;

    public ProjectLookup(IProjectProvider projectProvider) {
        this.projectProvider = projectProvider;
    }

    public String getHighestVersion(String projectName) {
        final CountDownLatch latch = new CountDownLatch(1);
        // The holders carry values from the listener's thread to the waiting one. The latch's
        // countDown and await order those writes before the reads.
        final TaskCompleter<String> versionHolder = new TaskCompleter<>();
        final TaskCompleter<Exception> exceptionHolder = new TaskCompleter<>();
        try {
            projectProvider.getHighestVersion(projectName,
                    SdkVersion.getSdkVersion(),
                    new ICompletionListener() {
                        @Override
                        public void onComplete(final Object result, final Exception error) {
                            // A non-String result throws ClassCastException inside the listener
                            // before the latch is counted down, so the waiting thread is not
                            // released.
                            store((String) result, error);
                        }

                        public void store(final String result, final Exception error) {
                            versionHolder.set(result);
                            exceptionHolder.set(error);
                            // Counting down last ensures both holders are filled before the
                            // waiting thread resumes.
                            latch.countDown();
                        }
                    });
            latch.await();
            // The error is checked before the result is read, so a reported error wins even when a
            // result was also passed.
            rethrowError(exceptionHolder);
        } catch (InterruptedException e) {
            throw new KmcRuntimeException(ErrorInfo.KMC_GN_INTERNAL_ERROR, e);
        }
        // Null when the provider reports neither a result nor an error.
        return versionHolder.get();
    }

    /**
     * Follows the same blocking pattern as getHighestVersion, but sends no SDK version and casts
     * the result to File.
     */
    public File getVariant(String projectName,
                           String subprojectName,
                           String variantName) {
        final CountDownLatch latch = new CountDownLatch(1);
        final TaskCompleter<File> variantHolder = new TaskCompleter<>();
        final TaskCompleter<Exception> exceptionHolder = new TaskCompleter<>();
        try {
            projectProvider.getVariant(projectName, subprojectName, variantName,
                    new ICompletionListener() {
                        @Override
                        public void onComplete(final Object result, final Exception error) {
                            store((File) result, error);
                        }

                        public void store(final File result, final Exception error) {
                            variantHolder.set(result);
                            exceptionHolder.set(error);
                            latch.countDown();
                        }
                    });
            latch.await();
            rethrowError(exceptionHolder);
        } catch (InterruptedException e) {
            throw new KmcRuntimeException(ErrorInfo.KMC_GN_INTERNAL_ERROR, e);
        }
        return variantHolder.get();
    }

    /**
     * Returns the File for the given project version, which FieldsFileLocator treats as the parent
     * of its resource files.
     */
    public File getProject(String projectName, String version) {
        final CountDownLatch latch = new CountDownLatch(1);
        final TaskCompleter<File> versionHolder = new TaskCompleter<>();
        final TaskCompleter<Exception> exceptionHolder = new TaskCompleter<>();
        try {
            projectProvider.getProject(projectName, version,
                    new ICompletionListener() {
                        @Override
                        public void onComplete(final Object result, final Exception error) {
                            store((File) result, error);
                        }

                        public void store(final File result, final Exception error) {
                            versionHolder.set(result);
                            exceptionHolder.set(error);
                            latch.countDown();
                        }
                    });
            latch.await();
            rethrowError(exceptionHolder);
        } catch (InterruptedException e) {
            throw new KmcRuntimeException(ErrorInfo.KMC_GN_INTERNAL_ERROR, e);
        }
        return versionHolder.get();
    }

    /**
     * Null means success. Runtime exceptions are rethrown as they are, and checked ones are
     * wrapped in RuntimeException with the original as cause, so callers only see unchecked
     * exceptions.
     */
    private void rethrowError(final TaskCompleter<Exception> completion) {
        Exception error = completion.get();
        if (error != null) {
            if (error instanceof RuntimeException) {
                throw (RuntimeException)error;
            } else {
                throw new RuntimeException(error);
            }
        }
    }
}
