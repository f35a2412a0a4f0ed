// Stand-in for the SDK's quick extraction settings (not available here): how far the face photo
// reaches past the detected face, in percent of the face's width and height.
package com.cyvaren.mobile.sdk.extract.id;

public class QuickExtractorSettings {
    private int faceLeftPadding = 10;
    private int faceRightPadding = 10;
    private int faceTopPadding = 20;
    private int faceBottomPadding = 20;

    public int getFaceLeftPadding() {
        return faceLeftPadding;
    }

    public int getFaceRightPadding() {
        return faceRightPadding;
    }

    public int getFaceTopPadding() {
        return faceTopPadding;
    }

    public int getFaceBottomPadding() {
        return faceBottomPadding;
    }
}
