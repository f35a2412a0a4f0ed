// Stand-in for the capture SDK's common capture criteria (not available here).
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

public class DocumentBaseCaptureExperienceCriteriaHolder {
    private static final double DEFAULT_GLARE_THRESHOLD = 0.1;

    private boolean glareDetectionEnabled;
    private boolean launchGlareRemoverExperience;
    private double glareThreshold = DEFAULT_GLARE_THRESHOLD;
    private boolean stabilityThresholdEnabled;
    private int stabilityThreshold;
    private boolean focusEnabled;
    private boolean orientationEnabled;
    private boolean refocusEnabled;

    public void setGlareDetectionEnabled(boolean enabled) { this.glareDetectionEnabled = enabled; }
    public void setLaunchGlareRemoverExperience(boolean launch) { this.launchGlareRemoverExperience = launch; }
    public double getDefaultGlareThreshold() { return DEFAULT_GLARE_THRESHOLD; }
    public void setGlareThreshold(double threshold) { this.glareThreshold = threshold; }
    public void setStabilityThresholdEnabled(boolean enabled) { this.stabilityThresholdEnabled = enabled; }
    public void setStabilityThreshold(int threshold) { this.stabilityThreshold = threshold; }
    public void setFocusEnabled(boolean enabled) { this.focusEnabled = enabled; }
    public void setOrientationEnabled(boolean enabled) { this.orientationEnabled = enabled; }
    public void setRefocusEnabled(boolean enabled) { this.refocusEnabled = enabled; }
}
