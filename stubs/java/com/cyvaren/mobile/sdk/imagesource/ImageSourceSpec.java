// Stand-in for the SDK's ImageSourceSpec, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.imagesource;

public class ImageSourceSpec {
}
