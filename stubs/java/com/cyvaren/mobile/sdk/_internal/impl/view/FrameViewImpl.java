// Stand-in for the SDK's FrameViewImpl, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl.view;

import com.cyvaren.mobile.sdk._internal.view.FrameView;

public class FrameViewImpl implements FrameView {
}
