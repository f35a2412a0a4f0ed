// Stand-in for the SDK's unchecked illegal-argument error (not available here).
package com.cyvaren.kmc.kut.utilities.error;

public class IllegalArgumentException extends java.lang.IllegalArgumentException {
    public IllegalArgumentException(String message) {
        super(message);
    }
}
