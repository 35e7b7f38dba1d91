/*
 * setViewPager registers the indicator as a page listener on the pager and builds one tab per page
 * from the adapter. Tab clicks go through setCurrentItem and pager swipes through onPageSelected.
 * Both paths store mSelectedTabIndex and call updateSelection, which recolors the tabs, scrolls
 * the chosen tab to the middle and triggers the redraw in which dispatchDraw paints the underline.
 * Page events are passed on to one optional outside listener. notifyDataSetChanged and
 * setCurrentItem dereference mViewPager, so setViewPager must come first.
 */
package com.rennevan.visit.widget.tabindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rennevan.visit.widget.PageIndicator;

/**
 * 可横向滚动的标签栏：每个标签显示 ViewPager adapter 的 getPageTitle，点击标签切换到对应页，
 * 当前页的标签变色并画下划线，并滚动到可见位置。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Text colors for unselected and selected tabs, as ARGB; the selected color also paints the
     * underline.
     */
    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_SELECTED = 0xFFFF8A00;

    /**
     * Holds one TextView per page, in page order; the child index is taken as the page index by
     * click handling, selection and the underline.
     */
    private final LinearLayout mTabLayout;
    private final Paint mIndicatorPaint = new Paint();
    /**
     * Underline thickness in pixels, 2dp: at density 3 that is 6.
     */
    private final int mIndicatorHeight;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelectedTabIndex;

    /**
     * Shared by every tab; the clicked view's position in the layout is used as its page number.
     */
    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            setCurrentItem(mTabLayout.indexOfChild(view));
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to at least the bar's width, so with few tabs the weight of 1 on
        // each tab spreads the spare room among them.
        setFillViewport(true);
        mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(COLOR_SELECTED);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // 同一个 ViewPager 可能再次绑定，先移除旧的监听
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        mSelectedTabIndex = view.getCurrentItem();
        // Tabs are built only after the pager is stored, since notifyDataSetChanged reads its
        // adapter.
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Moves both the pager and the highlight; if the page changes, the pager also reports
        // onPageSelected.
        setCurrentItem(initialPosition);
    }

    /**
     * 按 adapter 当前的页数和标题重建标签。
     */
    @Override
    public void notifyDataSetChanged() {
        // Needs setViewPager first, because mViewPager is dereferenced; a null adapter gives a
        // count of 0 and so no tabs.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // Horizontal padding of 15dp on each side of every tab.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            // A null title shows as an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(mTabClickListener);
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the selection inside the new range: with 3 tabs a stored index of 5 becomes 2;
        // with none it becomes 0, where getChildAt returns null and no underline is drawn.
        if (mSelectedTabIndex > count - 1) {
            mSelectedTabIndex = Math.max(count - 1, 0);
        }
        updateSelection();
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        // Stored here as well as in onPageSelected, because ViewPager reports no selection when
        // the item is already current.
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);
        updateSelection();
    }

    /**
     * Marks only the tab at mSelectedTabIndex as selected; an index with no tab leaves every tab
     * unselected and skips the scroll.
     */
    private void updateSelection() {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            boolean selected = i == mSelectedTabIndex;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        final View selectedTab = mTabLayout.getChildAt(mSelectedTabIndex);
        if (selectedTab != null) {
            // 布局完成后才有位置，滚动放到 post 里
            post(new Runnable() {
                @Override
                public void run() {
                    // Centers the tab: a tab with left 300 and width 100 in a 400-wide bar gives
                    // 300 - 150 = 150, and smoothScrollTo keeps that inside the scroll range.
                    smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0);
                }
            });
        }
        // Forces dispatchDraw so the underline follows the selection.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View selectedTab = mTabLayout.getChildAt(mSelectedTabIndex);
        if (selectedTab != null) {
            // Painted after the children so it lies over them, as a bar across the bottom
            // mIndicatorHeight pixels under the selected tab.
            canvas.drawRect(selectedTab.getLeft(), getHeight() - mIndicatorHeight, selectedTab.getRight(), getHeight(), mIndicatorPaint);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one outside listener is kept, and a new call replaces it; the indicator itself
        // stays registered on the pager and forwards each event.
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Pager-driven changes, such as swipes, update the highlight before the outside listener
        // hears of them.
        mSelectedTabIndex = position;
        updateSelection();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
