// Stand-in for the SDK's ID extraction part Config (not available here): holds what it is built from.
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.config.ConfigSource;

public class Config {
    private final ConfigSource source;

    public Config(ConfigSource source) {
        this.source = source;
    }
}
