// Stand-in for the SDK's LicenseOverlayView view, a type its injection wiring names.
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.content.Context;
import android.view.View;

public class LicenseOverlayView extends View implements ILicenseOverlayView {
    public LicenseOverlayView(Context context) {
        super(context);
    }
}
