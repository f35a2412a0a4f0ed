// Stand-in for the SDK's project provider type (not available here).
package com.cyvaren.mobile.sdk.extract.id;

import java.io.File;

public interface IProjectProvider {
    void getHighestVersion(String sdkVersion, ICompletionListener<String> completion);

    void getProject(String version, ICompletionListener<File> completion);

    void getVariant(String variant, String version, ICompletionListener<File> completion);

    String getLatestCachedModelDataBuildInfo();

    void getHighestVersion(String group, String versionInfo, ICompletionListener<String> completion);

    void getProject(String group, String versionInfo, ICompletionListener<File> completion);

    void getVariant(String group, String versionInfo, String variant, ICompletionListener<File> completion);

    String getLatestCachedModelDataBuildInfo(String group);
}
