// Stand-in for the SDK's extraction parameters: which extraction server reads the captured images.
package com.cyvaren.mobile.sdk.capture.parameter;

import java.io.Serializable;

public class ExtractionParameters implements Serializable {
    public boolean useKta;
}
