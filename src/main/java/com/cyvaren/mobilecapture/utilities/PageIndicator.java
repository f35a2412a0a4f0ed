/*
 * Declares what a page indicator offers to follow a ViewPager; being an OnPageChangeListener, it
 * also receives the pager's own page-change callbacks.
 */
package com.cyvaren.mobilecapture.utilities;

import androidx.viewpager.widget.ViewPager;

/**
 * A page indicator that follows a ViewPager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();
}
