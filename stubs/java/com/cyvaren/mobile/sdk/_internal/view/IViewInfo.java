// Stand-in for the SDK's IViewInfo, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.view;

public interface IViewInfo {
}
