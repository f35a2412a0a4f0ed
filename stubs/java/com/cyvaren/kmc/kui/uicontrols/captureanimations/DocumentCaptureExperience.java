// Stand-in for the capture SDK's document capture experience (not available here).
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;

public class DocumentCaptureExperience extends DocumentBaseCaptureExperience {
    public DocumentCaptureExperience(ImageCaptureView view, DocumentCaptureExperienceCriteriaHolder criteria) {
        super(view, criteria);
    }
}
