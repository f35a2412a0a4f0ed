// Stand-in for the SDK's ID extraction part ExtractionConfig (not available here): holds what it is built from.
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.config.ConfigSource;

public class ExtractionConfig {
    private final ConfigSource source;

    public ExtractionConfig(ConfigSource source) {
        this.source = source;
    }
}
