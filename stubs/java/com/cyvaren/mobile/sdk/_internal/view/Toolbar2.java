// Stand-in for the SDK's Toolbar2, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.view;

public interface Toolbar2 {
}
