// Stand-in for the SDK's CaptureProvider, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl.view;

import com.cyvaren.mobile.sdk._internal.view.ICaptureProvider;

public class CaptureProvider implements ICaptureProvider {
}
