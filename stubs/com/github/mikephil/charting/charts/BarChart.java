// Stand-in for MPAndroidChart v3 (not served): a bar chart, single or stacked bars with their values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawValueAboveBar = true;
    private boolean mDrawBarShadow = false;
    private boolean mFitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Value texts above the bars, or else inside their tops. */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
        invalidate();
    }

    /** A grey column behind each bar, the full height of the chart. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
        invalidate();
    }

    /** The x range ends exactly at the outer edges of the first and last bars. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    @Override
    protected float getXPadding() {
        // With fit bars off, MPAndroidChart v3 adds no x padding, so its first and last bars show
        // cut in half; this stub pads half a unit instead.
        return mFitBars ? mData.getBarWidth() / 2 : 0.5f;
    }

    @Override
    protected boolean includesZero() {
        return true;
    }

    private float left(Entry e) {
        return px(e.getX() - mData.getBarWidth() / 2);
    }

    private float right(Entry e) {
        return px(e.getX() + mData.getBarWidth() / 2);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float zero = py(Math.max(mYMin, 0));
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float l = left(e), r = right(e);
                mPaint.setStyle(Paint.Style.FILL);
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(l, mContent.top, r, mContent.bottom, mPaint);
                }
                float[] stack = e.getYVals();
                if (stack == null) {
                    float top = py(e.getY() * mPhaseY);
                    mPaint.setColor(set.getColor(i));
                    canvas.drawRect(l, Math.min(top, zero), r, Math.max(top, zero), mPaint);
                    if (set.isDrawValuesEnabled()) {
                        boolean up = e.getY() >= 0;
                        drawValueText(canvas, set, e.getY(), (l + r) / 2,
                                mDrawValueAboveBar == up ? top : top + (up ? dp(2) : -dp(2)), mDrawValueAboveBar == up);
                    }
                    continue;
                }
                // Stacked: the parts one above the other from 0, each in its own colour.
                float sum = 0;
                for (int j = 0; j < stack.length; j++) {
                    float bottom = py(sum * mPhaseY);
                    sum += stack[j];
                    float top = py(sum * mPhaseY);
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getColor(j));
                    canvas.drawRect(l, Math.min(top, bottom), r, Math.max(top, bottom), mPaint);
                    if (set.isDrawValuesEnabled() && stack[j] != 0) {
                        drawValueText(canvas, set, stack[j], (l + r) / 2, top, false);
                    }
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, Entry e, Highlight h) {
        float top = py(e.getY() * mPhaseY);
        float zero = py(Math.max(mYMin, 0));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(120, 0, 0, 0));
        canvas.drawRect(left(e), Math.min(top, zero), right(e), Math.max(top, zero), mPaint);
    }
}
