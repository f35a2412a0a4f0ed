// Stand-in for the image engine's processing configuration (not available here): the settings the
// engine stand-in applies, read from an operation string such as
// "_DeviceType_2_DoSkewCorrectionPage__DoCropCorrection__Do90DegreeRotation_4_DoBinarization_".
package com.cyvaren.kmc.ken.engines.processing;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageProcessorConfiguration implements Serializable {
    private static final long serialVersionUID = 1L;

    public String ippString;
    public CropType cropType = CropType.CROP_NONE;
    public BoundingTetragon croppingTetragon;
    /** Whether skew is corrected. */
    public Boolean deskewType = Boolean.FALSE;
    /** Clockwise quarter turns: 0 none, 1 = 90, 2 = 180, 3 = 270, 4 automatic (none in the stand-in). */
    public Integer rotateType = 0;
    /** Output bits per pixel: 1 black and white, 8 gray, 24 colour. */
    public Integer outputColorDepth = 24;
    public CropType targetFrameCropType = CropType.CROP_NONE;
    /** Long and short document edge in inches, or null. */
    public double[] documentDimensions;
    public Integer outputDPI;
    public String advancedConfiguration;

    public ImageProcessorConfiguration() {
    }

    public ImageProcessorConfiguration(String ippString) throws KmcException {
        if (ippString == null) {
            throw new KmcException(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION);
        }
        this.ippString = ippString;
        if (ippString.contains("_DoSkewCorrection")) {
            deskewType = Boolean.TRUE;
        }
        if (ippString.contains("_DoCropCorrection_")) {
            cropType = CropType.CROP_AUTO;
        }
        Integer rotation = number(ippString, "_Do90DegreeRotation_");
        if (rotation != null) {
            rotateType = rotation;
        }
        if (ippString.contains("_DoBinarization_")) {
            outputColorDepth = 1;
        } else if (ippString.contains("_DoGrayOutput_")) {
            outputColorDepth = 8;
        }
        outputDPI = number(ippString, "_DoScaleImageToDPI_");
        Double large = decimal(ippString, "_DocDimLarge_");
        Double small = decimal(ippString, "_DocDimSmall_");
        if (large != null && small != null) {
            documentDimensions = new double[] {large, small};
        }
        int settings = ippString.indexOf("_LoadSetting_");
        if (settings >= 0) {
            advancedConfiguration = ippString.substring(settings + "_LoadSetting_".length());
        }
    }

    private static Integer number(String ops, String key) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "(\\d+)").matcher(ops);
        return m.find() ? Integer.valueOf(m.group(1)) : null;
    }

    private static Double decimal(String ops, String key) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "(\\d+(?:\\.\\d+)?)").matcher(ops);
        return m.find() ? Double.valueOf(m.group(1)) : null;
    }
}
