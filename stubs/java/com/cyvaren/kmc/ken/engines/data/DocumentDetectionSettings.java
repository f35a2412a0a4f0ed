// Stand-in for the capture SDK's page detection settings (not available here).
package com.cyvaren.kmc.ken.engines.data;

public class DocumentDetectionSettings {
    private double shortEdgeThreshold;
    private double longEdgeThreshold;
    private double targetFramePaddingPercent;

    public void setShortEdgeThreshold(double threshold) { this.shortEdgeThreshold = threshold; }
    public void setLongEdgeThreshold(double threshold) { this.longEdgeThreshold = threshold; }
    public void setTargetFramePaddingPercent(double percent) { this.targetFramePaddingPercent = percent; }
}
