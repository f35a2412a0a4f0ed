// Stand-in for the SDK's BoRecognizer: the host of the image perfection task its module builds.
package com.cyvaren.mobile.sdk.extractors;

import com.cyvaren.mobile.sdk.idextraction.ImagePerfectionTask;

public interface BoRecognizer extends ImagePerfectionTask.PerfectionHost {
}
