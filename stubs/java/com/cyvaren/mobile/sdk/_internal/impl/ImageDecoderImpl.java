// Stand-in for the SDK's ImageDecoderImpl, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl;

public class ImageDecoderImpl implements IBase64ImageDecoder {
}
