// Stand-in for the SDK's capture parameters, handed to a capture screen in its intent.
package com.cyvaren.mobile.sdk.capture.parameter;

import java.io.Serializable;

public interface IParameters extends Serializable {
}
