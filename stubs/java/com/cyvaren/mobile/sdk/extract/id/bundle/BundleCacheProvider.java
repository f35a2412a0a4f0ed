// Stand-in for the SDK's bundle cache (not available here): projects unpack to
// <cache>/<project>/<version>/project and variants to <cache>/<project>/<version>/variants/<variant>.
package com.cyvaren.mobile.sdk.extract.id.bundle;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

public class BundleCacheProvider implements IBundleCacheProvider {
    private final File cacheDir;

    @Inject
    public BundleCacheProvider(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    @Override
    public String getLatestModelDataBuildInfo(String project) {
        String version = getLatestVersionForProject(project);
        return version == null ? null : project + " " + version;
    }

    @Override
    public String getLatestVersionForProject(String project) {
        String latest = null;
        String[] versions = new File(cacheDir, project).list();
        for (String version : versions == null ? new String[0] : versions) {
            if (getProject(project, version) != null && (latest == null || compareVersions(version, latest) > 0)) {
                latest = version;
            }
        }
        return latest;
    }

    @Override
    public File getProject(String project, String version) {
        return existing(new File(versionDir(project, version), "project"));
    }

    @Override
    public File getVariant(String project, String variant, String version) {
        return existing(new File(versionDir(project, version), "variants/" + variant));
    }

    @Override
    public File cacheProject(String project, ZipInputStreamBundle bundle, String version) throws IOException {
        return unpack(bundle, new File(versionDir(project, version), "project"));
    }

    @Override
    public File cacheVariant(String project, String variant, ZipInputStreamBundle bundle, String version) throws IOException {
        return unpack(bundle, new File(versionDir(project, version), "variants/" + variant));
    }

    /** Numeric parts compare as numbers, so 1.10 is above 1.9. */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private File versionDir(String project, String version) {
        return new File(new File(cacheDir, project), version);
    }

    private static File existing(File folder) {
        return folder.isDirectory() ? folder : null;
    }

    private static File unpack(ZipInputStreamBundle bundle, File folder) throws IOException {
        bundle.extractTo(folder);
        return folder;
    }
}
