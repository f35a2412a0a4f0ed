// Stand-in for the SDK's ID extraction part ScanConfig (not available here): holds what it is built from.
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.config.ConfigSource;

public class ScanConfig {
    private final ConfigSource source;

    public ScanConfig(ConfigSource source) {
        this.source = source;
    }
}
