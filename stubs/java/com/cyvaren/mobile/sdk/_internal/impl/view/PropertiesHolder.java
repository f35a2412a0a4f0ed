// Stand-in for the SDK's PropertiesHolder, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl.view;

import com.cyvaren.mobile.sdk._internal.view.IPropertiesHolder;

public class PropertiesHolder implements IPropertiesHolder {
}
