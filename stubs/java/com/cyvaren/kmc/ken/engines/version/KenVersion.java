// Stand-in for the image engine's version (not available here).
package com.cyvaren.kmc.ken.engines.version;

import com.cyvaren.kmc.kut.utilities.SdkVersion;

public class KenVersion {
    public static String getPackageVersion() {
        return SdkVersion.getSdkVersion();
    }
}
