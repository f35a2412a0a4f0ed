// Stand-in for the SDK's ToolbarImpl, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl.view;

import com.cyvaren.mobile.sdk._internal.view.Toolbar2;

public class ToolbarImpl implements Toolbar2 {
}
