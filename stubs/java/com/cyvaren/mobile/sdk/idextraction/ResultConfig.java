// Stand-in for the SDK's ID extraction part ResultConfig (not available here): holds what it is built from.
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.config.ConfigSource;

public class ResultConfig {
    private final ConfigSource source;

    public ResultConfig(ConfigSource source) {
        this.source = source;
    }
}
