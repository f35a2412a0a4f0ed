// Stand-in for the capture SDK's document capture criteria (not available here).
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

public class DocumentCaptureExperienceCriteriaHolder extends DocumentBaseCaptureExperienceCriteriaHolder {
    private DocumentDetectionSettings detectionSettings;
    private boolean pitchThresholdEnabled;
    private int pitchThreshold;
    private boolean rollThresholdEnabled;
    private int rollThreshold;
    private double holdSteadyDelay;

    public void setDetectionSettings(DocumentDetectionSettings settings) { this.detectionSettings = settings; }
    public void setPitchThresholdEnabled(boolean enabled) { this.pitchThresholdEnabled = enabled; }
    public void setPitchThreshold(int threshold) { this.pitchThreshold = threshold; }
    public void setRollThresholdEnabled(boolean enabled) { this.rollThresholdEnabled = enabled; }
    public void setRollThreshold(int threshold) { this.rollThreshold = threshold; }
    public void setHoldSteadyDelay(double seconds) { this.holdSteadyDelay = seconds; }
}
