// Stand-in for the SDK's FrameView, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.view;

public interface FrameView {
}
