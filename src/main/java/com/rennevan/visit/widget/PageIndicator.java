package com.rennevan.visit.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * Implemented by the indicators that are used in conjunction with the ViewPager library. View
 * Pager provides callbacks through the OnPageChangeListener interface that allow the indicator to
 * stay synchronised with scrolling and page changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Bind the indicator to a ViewPager.
	 */
	void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager with an initial scroll position.
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>Set the current page of both the ViewPager and indicator.</p> <p/>
	 * <p>This <strong>must</strong> be used if you need to set the page before the views are drawn on screen
	 * (e.g., default start page).</p>
	 */
	void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	void notifyDataSetChanged();
}
