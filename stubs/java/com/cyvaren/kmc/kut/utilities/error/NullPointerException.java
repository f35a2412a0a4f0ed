// Stand-in for the SDK's unchecked null-argument error (not available here).
package com.cyvaren.kmc.kut.utilities.error;

public class NullPointerException extends java.lang.NullPointerException {
    public NullPointerException(String message) {
        super(message);
    }
}
