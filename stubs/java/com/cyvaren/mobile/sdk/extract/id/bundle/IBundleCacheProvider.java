// Stand-in for the SDK's bundle cache type (not available here).
package com.cyvaren.mobile.sdk.extract.id.bundle;

import java.io.File;
import java.io.IOException;

public interface IBundleCacheProvider {
    String getLatestModelDataBuildInfo(String project);

    String getLatestVersionForProject(String project);

    File getProject(String project, String version);

    File getVariant(String project, String variant, String version);

    File cacheProject(String project, ZipInputStreamBundle bundle, String version) throws IOException;

    File cacheVariant(String project, String variant, ZipInputStreamBundle bundle, String version) throws IOException;
}
