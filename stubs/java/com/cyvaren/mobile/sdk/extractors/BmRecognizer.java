// Stand-in for the SDK's BmRecognizer: the host of the image perfection task its module builds.
package com.cyvaren.mobile.sdk.extractors;

import com.cyvaren.mobile.sdk.idextraction.ImagePerfectionTask;

public interface BmRecognizer extends ImagePerfectionTask.PerfectionHost {
}
