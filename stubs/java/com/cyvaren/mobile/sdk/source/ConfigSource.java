// Stand-in for the SDK's ConfigSource, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.source;

public class ConfigSource {
}
