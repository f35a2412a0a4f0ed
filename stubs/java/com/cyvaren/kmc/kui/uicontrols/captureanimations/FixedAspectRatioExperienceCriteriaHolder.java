// Stand-in for the capture SDK's fixed-aspect-ratio capture criteria (not available here).
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.data.FixedAspectRatioDetectionSettings;

public class FixedAspectRatioExperienceCriteriaHolder extends DocumentBaseCaptureExperienceCriteriaHolder {
    private FixedAspectRatioDetectionSettings detectionSettings;

    public void setDetectionSettings(FixedAspectRatioDetectionSettings settings) { this.detectionSettings = settings; }
}
