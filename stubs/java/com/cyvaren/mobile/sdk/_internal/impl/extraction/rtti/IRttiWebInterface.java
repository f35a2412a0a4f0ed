// Stand-in for the SDK's IRttiWebInterface, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

public interface IRttiWebInterface {
}
