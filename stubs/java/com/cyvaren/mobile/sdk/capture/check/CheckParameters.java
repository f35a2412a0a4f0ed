// Stand-in for the SDK's check capture parameters: the side this capture shows and, where the other
// side was captured first, that side's stored image.
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.kmc.ken.engines.data.CheckSide;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

import java.io.Serializable;

public class CheckParameters implements IParameters {

    /** The other side of the cheque, as stored when it was captured. */
    public static class ReverseSideCheck implements Serializable {
        public String processedImageId;
    }

    ExtractionParameters extractionParameters;
    LookAndFeelParameters lookAndFeelParameters;
    ProcessingParameters processingParameters;
    public CheckSide side;
    public ReverseSideCheck reverseSideCheck;
}
