// Stand-in for the capture SDK's fixed-aspect-ratio detection settings (not available here).
package com.cyvaren.kmc.ken.engines.data;

public class FixedAspectRatioDetectionSettings {
    private double targetFrameAspectRatio;
    private double targetFramePaddingPercent;

    public void setTargetFrameAspectRatio(double ratio) { this.targetFrameAspectRatio = ratio; }
    public void setTargetFramePaddingPercent(double percent) { this.targetFramePaddingPercent = percent; }
}
