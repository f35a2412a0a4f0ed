// Stand-in for the SDK's PassportParameters, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

public class PassportParameters implements IParameters {
}
