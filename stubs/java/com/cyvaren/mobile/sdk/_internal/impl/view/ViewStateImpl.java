// Stand-in for the SDK's ViewStateImpl, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl.view;

import com.cyvaren.mobile.sdk._internal.view.ViewState;

public class ViewStateImpl implements ViewState {
}
