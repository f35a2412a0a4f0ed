// Stand-in for the SDK's Settings, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal;

public class Settings {
}
