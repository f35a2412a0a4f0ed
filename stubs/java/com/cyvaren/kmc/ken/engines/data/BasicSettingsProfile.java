// Stand-in for the image engine's basic settings profile (not available here): plain settings that
// reduce to an operation string through FriendBSP.
package com.cyvaren.kmc.ken.engines.data;

import com.cyvaren.kmc.ken.engines.processing.CropType;

import java.io.Serializable;

public class BasicSettingsProfile implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean doDeskew;
    private CropType cropType;
    private Double inputDocLongEdge;
    private Double inputDocShortEdge;
    private Integer outputBitDepth;
    private Integer outputDPI;
    private Integer rotateType;
    private BoundingTetragon croppingTetragon;

    public boolean getDoDeskew() { return doDeskew; }
    public CropType getCropType() { return cropType; }
    public Double getInputDocLongEdge() { return inputDocLongEdge; }
    public Double getInputDocShortEdge() { return inputDocShortEdge; }
    public Integer getOutputBitDepth() { return outputBitDepth; }
    public Integer getOutputDPI() { return outputDPI; }
    public Integer getRotateType() { return rotateType; }
    public BoundingTetragon getCroppingTetragon() { return croppingTetragon; }

    /** Gives the operation string the settings stand for; "_DeviceType_2" alone means nothing to do. */
    public class FriendBSP {
        public FriendBSP(String caller) {
        }

        public String toFinalOpString() {
            StringBuilder ops = new StringBuilder("_DeviceType_2");
            if (doDeskew) {
                ops.append("_DoSkewCorrectionPage_");
            }
            if (cropType == CropType.CROP_AUTO) {
                ops.append("_DoCropCorrection_");
            }
            if (rotateType != null && rotateType != 0) {
                ops.append("_Do90DegreeRotation_").append(rotateType);
            }
            if (outputBitDepth != null && outputBitDepth == 1) {
                ops.append("_DoBinarization_");
            } else if (outputBitDepth != null && outputBitDepth == 8) {
                ops.append("_DoGrayOutput_");
            }
            if (outputDPI != null) {
                ops.append("_DoScaleImageToDPI_").append(outputDPI);
            }
            if (inputDocLongEdge != null && inputDocShortEdge != null) {
                ops.append("_DocDimSmall_").append(inputDocShortEdge).append("_DocDimLarge_").append(inputDocLongEdge);
            }
            return ops.toString();
        }
    }
}
