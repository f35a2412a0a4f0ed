// Stand-in for the capture SDK's guidance message (not available here): its text and look.
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.graphics.Color;

public class CaptureMessage {
    public enum KUIMessageOrientation { PORTRAIT, LANDSCAPE }

    private String message = "";
    private boolean visible = true;
    private float textSize = 20;
    private int textColor = Color.WHITE;
    private KUIMessageOrientation orientation = KUIMessageOrientation.PORTRAIT;

    public CaptureMessage() {
    }

    CaptureMessage(String message) {
        this.message = message;
    }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public boolean getVisibility() { return visible; }
    public void setVisibility(boolean visible) { this.visible = visible; }
    public void setTextSize(float textSize) { this.textSize = textSize; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public void setOrientation(KUIMessageOrientation orientation) { this.orientation = orientation; }
}
