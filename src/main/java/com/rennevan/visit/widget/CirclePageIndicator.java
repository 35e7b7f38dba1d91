/*
 * Draws one dot per page of a ViewPager's adapter and fills the dot of the current page.
 * setViewPager registers this view as the pager's page-change listener and as an observer of the
 * adapter. Selections then move the filled dot, and adapter changes trigger a re-measure and
 * redraw. Every pager callback is passed on to the optional listener. setViewPager must run before
 * setCurrentItem, which drives the stored pager directly.
 */
package com.rennevan.visit.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 圆点页面指示器：每页一个圆点，当前页实心白点，其余为半透明白点。
 * 页数取自 ViewPager 的 adapter，adapter 数据变化时圆点随之增减。
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * This is the dot radius, 3dp in pixels; dot spacing and the measured size are both derived
     * from it.
     */
    private final float mRadius;
    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    /**
     * Adapter changes reach notifyDataSetChanged, so the measured width follows the new page
     * count.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintPageFill.setColor(0x88FFFFFF);
        mPaintFill.setColor(0xFFFFFFFF);
    }

    public int getmCurrentPage() {
        return mCurrentPage;
    }

    private int getCount() {
        // With no adapter the count is 0, so onDraw draws nothing and onMeasure asks only for the
        // padding width.
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // 圆心间距为 4 倍半径，整排圆点水平居中
        float spacing = mRadius * 4;
        // Worked example: width 200, radius 6 and 5 dots give spacing 24. The first and last
        // centres are 96 apart, so startX = (200-96)/2 = 52. Left and right padding are not used
        // here.
        float startX = (getWidth() - (count - 1) * spacing) / 2f;
        // The dots' vertical centre is the middle of the area inside the top and bottom padding.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPageFill);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requests 4*radius per dot plus padding across, and one diameter plus padding plus 1 px
        // down. For example, radius 6 and 5 dots ask for 120 px plus padding. resolveSize lets the
        // parent's constraints cap or replace these sizes.
        int width = (int) (getCount() * mRadius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // 同一个 ViewPager 换了 adapter 后会再次调用，所以每次都重新绑定
        if (mViewPager != null) {
            // The listener is removed from the previous pager first, even when it is the same
            // pager, so it is never registered twice.
            mViewPager.removeOnPageChangeListener(this);
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mViewPager = view;
        mAdapter = view.getAdapter();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        view.addOnPageChangeListener(this);
        // Starts from the pager's current item, so the first draw is correct without waiting for a
        // selection callback.
        mCurrentPage = view.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        // The page is set here as well as in onPageSelected, so the dot is right even if the pager
        // sends no selection callback.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // requestLayout is needed because the dot count changes the measured width; invalidate
        // handles the redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The filled dot moves only on selection, not while scrolling; onPageScrolled only
        // forwards.
        mCurrentPage = position;
        invalidate();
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
