// Stand-in for the SDK's ILicenseOverlayView, a type its injection wiring names; no member of it is called.
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

public interface ILicenseOverlayView {
}
