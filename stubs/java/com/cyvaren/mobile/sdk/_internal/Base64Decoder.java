// Stand-in for the SDK's barcode text decoder (not available here): barcode text may come Base64-encoded.
package com.cyvaren.mobile.sdk._internal;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Decoder {
    public boolean isEncoded(String value) {
        return value != null && !value.isEmpty() && value.length() % 4 == 0 && value.matches("[A-Za-z0-9+/]+={0,2}");
    }

    public String decode(String value) {
        return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }
}
