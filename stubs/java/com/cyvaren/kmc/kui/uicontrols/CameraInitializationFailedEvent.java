// Stand-in for the capture SDK's camera-failure event (not available here).
package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

public class CameraInitializationFailedEvent extends EventObject {
    private final Throwable cause;

    public CameraInitializationFailedEvent(Object source, Throwable cause) {
        super(source);
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
