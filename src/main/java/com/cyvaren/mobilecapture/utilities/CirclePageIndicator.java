/*
 * Draws one circle per page of a bound ViewPager, plus a filled circle that marks the current
 * position, and turns taps and drags on the strip into pager moves. setViewPager must be called
 * first, because it makes this view the pager's page-change listener. After that, onPageScrolled,
 * onPageSelected and onPageScrollStateChanged update currentPage, pageOffset, settledPage and
 * scrollState and then pass each event on to the optional pageChangeListener. onMeasure and onDraw
 * read those fields along with the radius, the three paints and the orientation: 0 lays circles
 * along the width and any other value lays them along the height. The current page is kept across
 * state saves through SavedState.
 */
package com.cyvaren.mobilecapture.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import com.cyvaren.mobile.sdk.bi.w;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.attrs.Styleable;

public class CirclePageIndicator extends View implements PageIndicator {
	private final Paint pagePaint;
	private final Paint strokePaint;
	private final Paint fillPaint;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Last state passed to onPageScrollStateChanged; onPageSelected moves the indicator only while
	 * this is 0, unless snap is set.
	 */
	private int scrollState;
	/**
	 * Page at the left of the current scroll; it positions the fill circle when snap is off and
	 * decides tap paging in onTouchEvent.
	 */
	private int currentPage;
	/**
	 * Page drawn in snap mode; only onPageSelected and onRestoreInstanceState change it.
	 */
	private int settledPage;
	/**
	 * Fraction of the way toward the next page, from onPageScrolled; it is added to the fill
	 * position only when snap is off.
	 */
	private float pageOffset;
	private boolean centered;
	private int orientation;
	private float radius;
	/**
	 * When true, the fill circle jumps from page to page instead of following the scroll.
	 */
	private boolean snap;
	private float lastMotionX = -1.0f;
	private int activePointerId = -1;
	/**
	 * Set once movement passes touchSlop; while true, release skips the tap-to-page logic.
	 */
	private boolean isDragging;
	private int touchSlop;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Flag 1 is Paint.ANTI_ALIAS_FLAG, so all three circles are drawn antialiased.
		this.pagePaint = new Paint(1);
		this.strokePaint = new Paint(1);
		this.fillPaint = new Paint(1);
		// In the layout editor preview, resources and attributes are skipped, so radius stays 0
		// and the paints keep their defaults.
		if (isInEditMode()) {
			return;
		}

		Resources resources = getResources();
		int defaultPageColor = resources.getColor(
			R.color.default_circle_indicator_page_color);
		int defaultFillColor = resources.getColor(
			R.color.default_circle_indicator_fill_color);

		int defaultOrientation = resources.getInteger(
			R.integer.default_circle_indicator_orientation);
		int defaultStrokeColor = resources.getColor(
			R.color.default_circle_indicator_stroke_color);
		float strokeWidth = resources.getDimension(R.dimen.default_circle_indicator_stroke_width);
		float radius = resources.getDimension(R.dimen.default_circle_indicator_radius);
		boolean centered = resources.getBoolean(R.bool.default_circle_indicator_centered);
		boolean snap = resources.getBoolean(R.bool.default_circle_indicator_snap);

		// Each styled attribute read below falls back to the resource default read just above it.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
			Styleable.CirclePageIndicator, defStyle, 0);

		this.centered = typedArray.getBoolean(2, centered);
		this.orientation = typedArray.getInt(0, defaultOrientation);

		this.pagePaint.setStyle(Paint.Style.FILL);
		this.pagePaint.setColor(typedArray.getColor(4, defaultPageColor));

		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setColor(typedArray.getColor(7, defaultStrokeColor));

		// A positive stroke width makes onDraw shrink the page fill and draw a ring around it.
		this.strokePaint.setStrokeWidth(typedArray.getDimension(8, strokeWidth));

		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setColor(typedArray.getColor(3, defaultFillColor));

		this.radius = typedArray.getDimension(5, radius);
		this.snap = typedArray.getBoolean(6, snap);

		Drawable background = typedArray.getDrawable(1);
		if (background != null) {
			setBackgroundDrawable(background);
		}
		typedArray.recycle();

		ViewConfiguration configuration = ViewConfiguration.get(context);
		// Stored as the distance a move must exceed in onTouchEvent before it counts as a drag.
		this.touchSlop = w.a(configuration);
	}

	public void setCentered(boolean centered) {
		this.centered = centered;
		invalidate();
	}

	public void setPageColor(int pageColor) {
		this.pagePaint.setColor(pageColor);
		invalidate();
	}

	public int getPageColor() {
		return this.pagePaint.getColor();
	}

	public void setFillColor(int fillColor) {
		this.fillPaint.setColor(fillColor);
		invalidate();
	}

	public int getFillColor() {
		return this.fillPaint.getColor();
	}

	/**
	 * Only 0 and 1 are accepted; requestLayout is needed because onMeasure swaps axes by
	 * orientation.
	 */
	public void setOrientation(int orientation) {
		switch (orientation) {
			default:
				throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
			case 0:
			case 1:
				this.orientation = orientation;
				requestLayout();
		}
	}

	public int getOrientation() {
		return this.orientation;
	}

	public void setStrokeColor(int strokeColor) {
		this.strokePaint.setColor(strokeColor);
		invalidate();
	}

	public int getStrokeColor() {
		return this.strokePaint.getColor();
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokePaint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	public float getStrokeWidth() {
		return this.strokePaint.getStrokeWidth();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	public float getRadius() {
		return this.radius;
	}

	public void setSnap(boolean snap) {
		this.snap = snap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.viewPager == null) {
			return;
		}

		int count = this.viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		// After the adapter shrinks, the pager is moved to the last page and this frame is
		// skipped; setCurrentItem invalidates, so the next pass draws.
		if (this.currentPage >= count) {
			setCurrentItem(count - 1);
			return;
		}

		// "long" is the axis along the orientation, "short" the one across it
		int longSize;
		int longPaddingBefore;
		int longPaddingAfter;
		int shortPaddingBefore;
		if (this.orientation == 0) {
			longSize = getWidth();
			longPaddingBefore = getPaddingLeft();
			longPaddingAfter = getPaddingRight();
			shortPaddingBefore = getPaddingTop();
		} else {
			longSize = getHeight();
			longPaddingBefore = getPaddingTop();
			longPaddingAfter = getPaddingBottom();
			shortPaddingBefore = getPaddingLeft();
		}

		// Centers sit three radii apart, a diameter plus a one-radius gap; with radius 4 and no
		// padding, centers fall at 4, 16, 28.
		float spacing = this.radius * 3.0F;
		float shortOffset = shortPaddingBefore + this.radius;
		float longOffset = longPaddingBefore + this.radius;

		if (this.centered) {
			// Example: width 100, no padding, 3 pages, radius 4 gives spacing 12 and longOffset 4
			// + 50 - 18 = 36, so centers at 36, 48, 60.
			longOffset += (longSize - longPaddingBefore - longPaddingAfter) / 2.0F - count * spacing / 2.0F;
		}

		float pageFillRadius = this.radius;

		// The stroke straddles the circle edge, so the fill shrinks by half the stroke to stay
		// inside the ring; radius 4 with stroke 2 gives fill radius 3.
		if (this.strokePaint.getStrokeWidth() > 0.0F) {
			pageFillRadius -= this.strokePaint.getStrokeWidth() / 2.0F;
		}

		for (int page = 0; page < count; page++) {
			float drawX = page * spacing + longOffset;
			float drawY;

			if (this.orientation == 0) {
				drawY = shortOffset;
			} else {
				// In vertical mode the long-axis value becomes Y and the short offset becomes X.
				drawY = drawX;
				drawX = shortOffset;
			}
			if (this.pagePaint.getAlpha() > 0) {
				canvas.drawCircle(drawX, drawY, pageFillRadius, this.pagePaint);
			}
			// pageFillRadius differs from radius only when the stroke width is positive, so the
			// ring is drawn only then.
			if (pageFillRadius != this.radius) {
				canvas.drawCircle(drawX, drawY, this.radius, this.strokePaint);
			}
		}

		// Example without snap: currentPage 1, pageOffset 0.5, spacing 12 gives 18, halfway
		// between the centers of pages 1 and 2.
		float fillLong = (this.snap ? this.settledPage : this.currentPage) * spacing;

		if (!this.snap) {
			fillLong += this.pageOffset * spacing;
		}

		float fillX;
		float fillY;
		if (this.orientation == 0) {
			fillX = fillLong + longOffset;
			fillY = shortOffset;
		} else {
			fillX = shortOffset;
			fillY = fillLong + longOffset;
		}
		// The fill is drawn last at full radius, so it covers that page's circle and ring.
		canvas.drawCircle(fillX, fillY, this.radius, this.fillPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// If the base View consumes the event, for example through a click listener, the indicator
		// does not handle it.
		if (super.onTouchEvent(event)) {
			return true;
		}

		if ((this.viewPager == null) || (this.viewPager.getAdapter().getCount() == 0)) {
			return false;
		}

		int action = event.getAction() & MotionEvent.ACTION_MASK;

		switch (action) {
			// Other actions are still consumed, so the rest of the gesture keeps arriving here.
			default:
				return true;

			case MotionEvent.ACTION_DOWN: {
				this.activePointerId = com.cyvaren.mobile.sdk.bi.j.c(event, 0);
				this.lastMotionX = event.getX();
				return true;
			}

			case MotionEvent.ACTION_MOVE: {
				int activePointerIndex = com.cyvaren.mobile.sdk.bi.j.b(event, this.activePointerId);
				float x = com.cyvaren.mobile.sdk.bi.j.d(event, activePointerIndex);
				float deltaX = x - this.lastMotionX;

				// deltaX counts from the press point until dragging starts, so the first fake drag
				// carries the whole movement so far.
				if (!this.isDragging) {
					if (Math.abs(deltaX) > this.touchSlop) {
						this.isDragging = true;
					}
				}

				if (this.isDragging) {
					this.lastMotionX = x;
					// The fake drag is started lazily on the first qualifying move and reused
					// while it lasts; fakeDragBy shifts the pager by deltaX pixels.
					if ((this.viewPager.isFakeDragging()) || (this.viewPager.beginFakeDrag())) {
						this.viewPager.fakeDragBy(deltaX);
					}
				}
				return true;
			}

			case MotionEvent.ACTION_POINTER_DOWN: {
				int pointerIndex = com.cyvaren.mobile.sdk.bi.j.f(event);
				this.lastMotionX = com.cyvaren.mobile.sdk.bi.j.d(event, pointerIndex);
				this.activePointerId = com.cyvaren.mobile.sdk.bi.j.c(event, pointerIndex);
				return true;
			}

			case MotionEvent.ACTION_POINTER_UP: {
				int pointerIndex = com.cyvaren.mobile.sdk.bi.j.f(event);
				int pointerId = com.cyvaren.mobile.sdk.bi.j.c(event, pointerIndex);
				if (pointerId == this.activePointerId) {
					// When the tracked pointer lifts, tracking passes to index 1 if it was index
					// 0, otherwise to index 0.
					int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					this.activePointerId = com.cyvaren.mobile.sdk.bi.j.c(event, newPointerIndex);
				}
				this.lastMotionX = com.cyvaren.mobile.sdk.bi.j.d(event,
					com.cyvaren.mobile.sdk.bi.j.b(event, this.activePointerId));
				return true;
			}

			// A release without a drag acts as a tap: with width 600, X below 200 goes back a page
			// and X above 400 goes forward. Cancel consumes the event but does not change the
			// page.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!this.isDragging) {
					int count = this.viewPager.getAdapter().getCount();
					float width = getWidth();
					float halfWidth = width / 2.0F;
					float sixthWidth = width / 6.0F;
					if ((this.currentPage > 0)) {
						if ((event.getX() < halfWidth - sixthWidth)) {
							if (action != MotionEvent.ACTION_CANCEL) {
								this.viewPager.setCurrentItem(-1 + this.currentPage);
							}
							return true;
						}
					}
					if ((this.currentPage < count - 1)) {
						if (event.getX() > halfWidth + sixthWidth) {
							if (action != MotionEvent.ACTION_CANCEL) {
								this.viewPager.setCurrentItem(1 + this.currentPage);
							}
							return true;
						}
					}
				}
				// Resets the gesture state and ends any fake drag so the pager can settle.
				this.isDragging = false;
				this.activePointerId = -1;
				if (!this.viewPager.isFakeDragging()) {
					return true;
				}
				this.viewPager.endFakeDrag();
				return true;
		}
	}

	@Override
	public void setViewPager(ViewPager viewPager) {
		if (this.viewPager == viewPager) {
			return;
		}
		if (this.viewPager != null) {
			this.viewPager.setOnPageChangeListener(null);
		}
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		} else {
			this.viewPager = viewPager;
			this.viewPager.setOnPageChangeListener(this);
			invalidate();
			return;
		}
	}

	@Override
	public void setViewPager(ViewPager viewPager, int initialPosition) {
		setViewPager(viewPager);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (this.viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		this.viewPager.setCurrentItem(item);
		this.currentPage = item;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		this.scrollState = state;
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.currentPage = position;
		this.pageOffset = positionOffset;
		invalidate();
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if ((this.snap) || (this.scrollState == 0)) {
			this.currentPage = position;
			this.settledPage = position;
			invalidate();
		}
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (this.orientation == 0) {
			setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
		} else {
			setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
		}
	}

	private int measureWidth(int measureSpec) {
		int mode = View.MeasureSpec.getMode(measureSpec);
		int size = View.MeasureSpec.getSize(measureSpec);
		if ((mode == View.MeasureSpec.EXACTLY)) {
			return size;
		}
		if (this.viewPager == null) {
			return size;
		}
		int count = this.viewPager.getAdapter().getCount();

		// Example: 3 pages, radius 4, no padding gives 24 + 8 + 1 = 33 pixels; AT_MOST caps it at
		// the offered size.
		int result = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * this.radius + (count - 1) * this.radius + 1.0F);
		if (mode == View.MeasureSpec.AT_MOST) {
			result = Math.min(result, size);
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int mode = View.MeasureSpec.getMode(measureSpec);
		int size = View.MeasureSpec.getSize(measureSpec);
		int result;
		if ((mode == View.MeasureSpec.EXACTLY)) {
			result = size;
		} else {
			// Diameter plus vertical padding plus 1; radius 4 with no padding gives 9.
			result = (int) (2.0F * this.radius + getPaddingTop() + getPaddingBottom() + 1.0F);
			if (mode == View.MeasureSpec.AT_MOST) {
				result = Math.min(result, size);
			}
		}
		return result;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		this.currentPage = savedState.currentPage;
		this.settledPage = savedState.currentPage;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentPage = this.currentPage;
		return savedState;
	}

	/**
	 * Parcels the base view state and then currentPage; the Parcel constructor reads them back in
	 * the same order.
	 */
	static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<CirclePageIndicator.SavedState>() {
			public CirclePageIndicator.SavedState createFromParcelTyped(Parcel source) {
				return new CirclePageIndicator.SavedState(source);
			}

			public CirclePageIndicator.SavedState[] newTypedArray(int size) {
				return new CirclePageIndicator.SavedState[size];
			}

			@Override
			public CirclePageIndicator.SavedState createFromParcel(Parcel source) {
				return this.createFromParcelTyped(source);
			}

			@Override
			public CirclePageIndicator.SavedState[] newArray(int size) {
				return this.newTypedArray(size);
			}
		};
		int currentPage;

		private SavedState(Parcel source) {
			super(source);
			this.currentPage = source.readInt();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(this.currentPage);
		}
	}
}
