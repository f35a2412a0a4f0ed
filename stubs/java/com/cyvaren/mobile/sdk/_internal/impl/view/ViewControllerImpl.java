// Stand-in for the SDK's ViewControllerImpl, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl.view;

import com.cyvaren.mobile.sdk._internal.view.ViewController;

public class ViewControllerImpl implements ViewController {
}
