// Stand-in for the capture SDK's fixed-aspect-ratio capture experience (not available here).
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;

public class FixedAspectRatioCaptureExperience extends DocumentBaseCaptureExperience {
    public FixedAspectRatioCaptureExperience(ImageCaptureView view, FixedAspectRatioExperienceCriteriaHolder criteria) {
        super(view, criteria);
    }
}
