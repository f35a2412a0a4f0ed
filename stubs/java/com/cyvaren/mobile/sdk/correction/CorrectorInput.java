// Stand-in for the SDK's CorrectorInput: the host's name-correction callback that its module binds.
package com.cyvaren.mobile.sdk.correction;

import com.cyvaren.mobile.sdk.idextraction.NameFieldCorrector;

public interface CorrectorInput extends NameFieldCorrector.CorrectorCallback {
}
