// Stand-in for the SDK's Config, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.configuration;

public interface Config {
}
