// Stand-in for the capture SDK's flash modes (not available here). The order gives the ordinals
// that Capture.setFlashMode switches on: TORCH 0, OFF 1, AUTO 2, ON 3, AUTOTORCH 4.
package com.cyvaren.kmc.kui.uicontrols.data;

public enum Flash {
    TORCH,
    OFF,
    AUTO,
    ON,
    AUTOTORCH
}
