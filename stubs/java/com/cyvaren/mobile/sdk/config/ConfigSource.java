// Stand-in for the SDK's configuration source type (not available here).
package com.cyvaren.mobile.sdk.config;

public interface ConfigSource {
}
