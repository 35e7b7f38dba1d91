// Stand-in for MPAndroidChart v3 (not served): what all charts share: data, no-data text, legend, description, marker, tap selection, y animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet>> extends View {

    protected T mData;
    protected Highlight mHighlight;
    /** 0..1 while animateY runs, 1 otherwise. */
    protected float mPhaseY = 1f;
    /** Selects the entry under the finger while dragging too. */
    protected boolean mHighlightPerDrag;
    protected final float mDensity;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String mNoDataText = "No chart data available.";
    /**
     * Null by default, so no description is drawn; the library's chart shows the text "Description
     * Label" until it is changed or disabled.
     */
    private String mDescription;
    private View mMarker;
    private boolean mDrawMarkers = true;
    private boolean mTouchEnabled = true;
    private float mExtraBottomOffset;
    private final Legend mLegend = new Legend();
    private OnChartValueSelectedListener mSelectionListener;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mMoved;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    /** A text drawn at the bottom right; null for none. */
    public void setDescription(String description) {
        // This stub takes a plain String; in v3 of the library, setDescription takes a Description
        // object holding the text and its style.
        mDescription = description;
        invalidate();
    }

    /** A view drawn above the selected entry; null for none. */
    public void setMarker(View marker) {
        // This stub accepts any View and draws it centred above the point; the library's setMarker
        // takes an IMarker, such as a MarkerView, which can choose its own offset.
        mMarker = marker;
        invalidate();
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
        invalidate();
    }

    /** When off, taps are left to the views below. */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Extra space in dp below the chart. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset * mDensity;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Lets the values grow from the base line to their height over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * mDensity;
    }

    /** Draws the data into the given area. */
    protected abstract void drawChart(Canvas canvas, RectF area);

    /** The entry nearest to a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** The entry a highlight stands for. */
    protected Entry getEntryForHighlight(Highlight h) {
        IDataSet set = mData.getDataSets().get(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == h.getX()) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    /** Legend items: a name and a colour per data set, or per part of stacked bars. */
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (IDataSet set : mData.getDataSets()) {
            String[] stackLabels = set instanceof BarDataSet ? ((BarDataSet) set).getStackLabels() : null;
            if (stackLabels != null && set.getEntryCount() > 0
                    && ((BarEntry) set.getEntryForIndex(0)).getYVals() != null) {
                for (int j = 0; j < stackLabels.length; j++) {
                    labels.add(stackLabels[j]);
                    colors.add(set.getColor(j));
                }
            } else if (set.getLabel() != null && set.getLabel().length() > 0) {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null) {
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextSize(dp(12));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - mExtraBottomOffset);
        if (mLegend.isEnabled()) {
            List<String> labels = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            collectLegend(labels, colors);
            if (!labels.isEmpty()) {
                area.bottom -= drawLegend(canvas, labels, colors, area);
            }
        }
        drawChart(canvas, area);
        if (mDescription != null && mDescription.length() > 0) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(dp(8));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, area.right - dp(5), area.bottom - dp(5), mTextPaint);
        }
    }

    /** Draws the legend at the bottom of the area and answers the height it took. */
    private float drawLegend(Canvas canvas, List<String> labels, List<Integer> colors, RectF area) {
        mTextPaint.setTextSize(dp(10));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = dp(8), formGap = dp(4), itemGap = dp(12), lineHeight = dp(16);
        boolean horizontal = mLegend.getOrientation() == Legend.LegendOrientation.HORIZONTAL;
        float[] widths = new float[labels.size()];
        float total = 0, widest = 0;
        for (int i = 0; i < labels.size(); i++) {
            widths[i] = form + formGap + mTextPaint.measureText(labels.get(i) == null ? "" : labels.get(i));
            total += widths[i] + (i > 0 ? itemGap : 0);
            widest = Math.max(widest, widths[i]);
        }
        float height = (horizontal ? 1 : labels.size()) * lineHeight + dp(4);
        float blockWidth = horizontal ? total : widest;
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case CENTER:
                x = area.centerX() - blockWidth / 2;
                break;
            case RIGHT:
                x = area.right - dp(5) - blockWidth;
                break;
            default:
                x = area.left + dp(5);
        }
        float y = area.bottom - height + dp(2);
        for (int i = 0; i < labels.size(); i++) {
            float centerY = y + lineHeight / 2;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(colors.get(i));
            canvas.drawRect(x, centerY - form / 2, x + form, centerY + form / 2, mPaint);
            mTextPaint.setColor(Color.BLACK);
            canvas.drawText(labels.get(i) == null ? "" : labels.get(i), x + form + formGap,
                    centerY - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
            if (horizontal) {
                x += widths[i] + itemGap;
            } else {
                y += lineHeight;
            }
        }
        return height;
    }

    /** Draws the marker view, if any, centred above the point. */
    protected void drawMarker(Canvas canvas, float x, float y) {
        if (mMarker == null || !mDrawMarkers) {
            return;
        }
        mMarker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mMarker.layout(0, 0, mMarker.getMeasuredWidth(), mMarker.getMeasuredHeight());
        canvas.save();
        canvas.translate(x - mMarker.getWidth() / 2f, y - mMarker.getHeight());
        mMarker.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                getParent().requestDisallowInterceptTouchEvent(mHighlightPerDrag);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                    if (mHighlightPerDrag) {
                        select(event.getX(), event.getY(), false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    performClick();
                    // A tap on the selected entry takes the selection away.
                    select(event.getX(), event.getY(), true);
                }
                break;
        }
        return true;
    }

    private void select(float x, float y, boolean tapAgainDeselects) {
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h != null && h.equalTo(mHighlight) && !tapAgainDeselects) {
            return;
        }
        Entry e = h == null ? null : getEntryForHighlight(h);
        if (e == null || h.equalTo(mHighlight)) {
            mHighlight = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mHighlight = h;
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(e, h);
            }
        }
        invalidate();
    }
}
