// Stand-in for the SDK's ImageParamsStore, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal;

public class ImageParamsStore {
}
