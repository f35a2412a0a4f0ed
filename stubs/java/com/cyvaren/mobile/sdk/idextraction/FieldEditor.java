// Stand-in for the SDK's ID extraction part FieldEditor (not available here): holds what it is built from.
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdFieldDetector;

public class FieldEditor {
    private final IdFieldDetector detector;

    public FieldEditor(IdFieldDetector detector) {
        this.detector = detector;
    }
}
