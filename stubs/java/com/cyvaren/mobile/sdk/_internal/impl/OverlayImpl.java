// Stand-in for the SDK's OverlayImpl, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl;

import com.cyvaren.mobile.sdk._internal.view.Overlay;

public class OverlayImpl implements Overlay {
}
