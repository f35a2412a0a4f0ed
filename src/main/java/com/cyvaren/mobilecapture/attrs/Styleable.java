package com.cyvaren.mobilecapture.attrs;

import com.cyvaren.mobilecapture.R;

/**
 * Attribute sets of the app's custom views, in the index order the views read them.
 */
public class Styleable {
	/** android:orientation, android:background, centered, fillColor, pageColor, radius, snap, strokeColor, strokeWidth */
	public static final int[] CirclePageIndicator = R.styleable.CirclePageIndicator;
}
