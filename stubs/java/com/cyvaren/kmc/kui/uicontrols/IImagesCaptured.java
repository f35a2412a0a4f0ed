// Stand-in for the capture SDK's capture result (not available here).
package com.cyvaren.kmc.kui.uicontrols;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

public interface IImagesCaptured {
    Image getPrimaryImage();

    Image getGlareFreeImage();

    ErrorInfo getErrorInfo();
}
