// Stand-in for the SDK's ButtonImpl, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl.view;

import com.cyvaren.mobile.sdk._internal.view.Button2;

public class ButtonImpl implements Button2 {
}
