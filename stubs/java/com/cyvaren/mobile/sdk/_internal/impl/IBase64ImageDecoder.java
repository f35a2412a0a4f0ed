// Stand-in for the SDK's IBase64ImageDecoder, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl;

public interface IBase64ImageDecoder {
}
