// Stand-in for the SDK's IImageToByteArray, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal;

public interface IImageToByteArray {
}
