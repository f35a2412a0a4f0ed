// Stand-in for the SDK's ViewInfo, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl.view;

import com.cyvaren.mobile.sdk._internal.view.IViewInfo;

public class ViewInfo implements IViewInfo {
}
