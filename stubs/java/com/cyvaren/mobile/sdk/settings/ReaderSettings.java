// Stand-in for the SDK's ReaderSettings, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.settings;

public class ReaderSettings {
}
