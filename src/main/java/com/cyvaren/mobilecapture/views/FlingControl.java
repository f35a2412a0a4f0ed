/*
 * Adds horizontal swipe detection to the image review control. Touches go first through a
 * GestureDetector, whose fling callback turns a long, mostly horizontal fling into a right or left
 * swipe call on the listener set with setSwipeEventListener.
 */
package com.cyvaren.mobilecapture.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cyvaren.kmc.kui.uicontrols.ImgReviewEditCntrl;

/**
 * Image preview that reports horizontal swipes. A swipe whose finger moves to the right is a right
 * swipe; vertical or short moves are ignored.
 */
public class FlingControl extends ImgReviewEditCntrl {
	/**
	 * Horizontal travel, in pixels, that a fling needs before it counts as a swipe.
	 */
	private static final int MIN_SWIPE_DISTANCE = 100;

	private onSwipeEventDetected swipeEventListener;
	private final GestureDetector gestureDetector;

	public interface onSwipeEventDetected {
		void swipeRightEventDetected();

		void swipeLeftEventDetected();
	}

	public FlingControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent event) {
				// Claiming the down event keeps the detector fed with the rest of the gesture, so
				// onFling can fire.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
				// No swipe is reported before a listener is set, and the start event of a fling
				// can be null.
				if (start == null || swipeEventListener == null)
					return false;
				float deltaX = end.getX() - start.getX();
				// For example, a fling 150 px right and 200 px down is mostly vertical and is
				// ignored, while one 150 px right and 40 px down is a right swipe.
				if (Math.abs(deltaX) < MIN_SWIPE_DISTANCE || Math.abs(deltaX) < Math.abs(end.getY() - start.getY()))
					return false;
				if (deltaX > 0)
					swipeEventListener.swipeRightEventDetected();
				else
					swipeEventListener.swipeLeftEventDetected();
				return true;
			}
		});
	}

	public void setSwipeEventListener(onSwipeEventDetected listener) {
		this.swipeEventListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The parent control sees only the events that the detector did not handle.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
