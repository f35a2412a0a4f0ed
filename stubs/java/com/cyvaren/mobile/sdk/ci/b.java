// Stand-in for the SDK's file helper (not available here): hands on to commons-io.
package com.cyvaren.mobile.sdk.ci;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class b {
    /** Makes the directory and its parents. */
    public static void x(File directory) throws IOException {
        FileUtils.forceMkdir(directory);
    }

    /** Deletes the directory with all it holds. */
    public static void v(File directory) throws IOException {
        FileUtils.deleteDirectory(directory);
    }

    /** Deletes the file or directory, failing when it cannot. */
    public static void w(File file) throws IOException {
        FileUtils.forceDelete(file);
    }
}
