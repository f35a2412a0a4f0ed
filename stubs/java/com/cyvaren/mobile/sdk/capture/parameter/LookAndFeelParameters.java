// Stand-in for the SDK's LookAndFeelParameters, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.capture.parameter;

import java.io.Serializable;

public class LookAndFeelParameters implements Serializable {
}
