// Stand-in for MPAndroidChart v3 (not served): what bar and line charts share: the x and y axes with their labels, grid and borders.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet>> extends Chart<T> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders = false;

    /** Where the data is drawn, and the value ranges mapped onto it. */
    protected final RectF mContent = new RectF();
    protected float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
        invalidate();
    }

    /** Dragging moves the selection along with the finger. */
    public void setDragEnabled(boolean enabled) {
        // Here this only lets the selection follow the finger; in the library, setDragEnabled
        // turns on panning the chart, and following the finger with the selection is a separate
        // setting, setHighlightPerDragEnabled.
        mHighlightPerDrag = enabled;
    }

    /** Space left of the first and right of the last x value, in x units. */
    protected abstract float getXPadding();

    /** Whether the y range must reach 0 (bars grow from 0). */
    protected abstract boolean includesZero();

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawHighlight(Canvas canvas, Entry e, Highlight h);

    protected float px(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    protected float py(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    private void computeRanges() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (IDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (includesZero()) {
            yMin = Math.min(yMin, 0);
            yMax = Math.max(yMax, 0);
        }
        mXMin = xMin - getXPadding();
        mXMax = xMax + getXPadding();
        if (mXMax <= mXMin) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        float span = yMax - yMin;
        if (span == 0) {
            span = yMax == 0 ? 1 : Math.abs(yMax);
        }
        // Only the left axis minimum is read, and both axes share one y range; in the library each
        // YAxis keeps its own minimum and range.
        float min = mAxisLeft.getAxisMinimum();
        mYMin = !Float.isNaN(min) ? min : (includesZero() && yMin == 0 ? 0 : yMin - span * 0.1f);
        mYMax = Math.max(yMax + span * 0.1f, mYMin + span);
    }

    /** Up to the label count of round values (steps of 1, 2 or 5 times a power of ten) in the y range. */
    private float[] yLabelValues() {
        int n = mAxisLeft.getLabelCount();
        double raw = (mYMax - mYMin) / (n - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double step = (normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10) * magnitude;
        double first = Math.ceil(mYMin / step) * step;
        int count = (int) Math.floor((mYMax - first) / step + 1e-6) + 1;
        float[] values = new float[Math.max(0, count)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) (first + i * step);
        }
        return values;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        computeRanges();
        mTextPaint.setTextSize(dp(10));
        mTextPaint.setColor(Color.DKGRAY);
        float textHeight = mTextPaint.descent() - mTextPaint.ascent();
        float[] yValues = yLabelValues();
        float labelWidth = 0;
        for (float v : yValues) {
            labelWidth = Math.max(labelWidth, mTextPaint.measureText(mAxisLeft.getFormattedLabel(v)));
        }
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mContent.set(area.left + dp(10), area.top + dp(10), area.right - dp(10), area.bottom - dp(10));
        if (mAxisLeft.isEnabled()) {
            mContent.left += labelWidth + dp(5);
        }
        if (mAxisRight.isEnabled()) {
            mContent.right -= labelWidth + dp(5);
        }
        if (mXAxis.isEnabled()) {
            if (xBottom) {
                mContent.bottom -= textHeight + dp(4);
            } else {
                mContent.top += textHeight + dp(4);
            }
        }
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }

        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        mPaint.setStrokeWidth(dp(1));
        drawYAxis(canvas, mAxisLeft, yValues, mContent.left, Paint.Align.RIGHT, mContent.left - dp(5));
        // The right axis reuses the left axis's label values and scale; in the library the right
        // axis has its own range, taken from the data sets bound to it.
        drawYAxis(canvas, mAxisRight, yValues, mContent.right, Paint.Align.LEFT, mContent.right + dp(5));
        if (mXAxis.isEnabled()) {
            drawXAxis(canvas, xBottom, textHeight);
        }

        canvas.save();
        canvas.clipRect(mContent.left - dp(10), area.top, mContent.right + dp(10), mContent.bottom + dp(1));
        drawData(canvas);
        canvas.restore();

        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mPaint);
        }
        if (mHighlight != null) {
            Entry e = getEntryForHighlight(mHighlight);
            if (e != null) {
                drawHighlight(canvas, e, mHighlight);
                drawMarker(canvas, px(e.getX()), py(e.getY() * mPhaseY));
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] values, float lineX, Paint.Align align, float textX) {
        if (!axis.isEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextAlign(align);
        for (float v : values) {
            float y = py(v);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            canvas.drawText(axis.getFormattedLabel(v), textX, y - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(lineX, mContent.top, lineX, mContent.bottom, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas, boolean bottom, float textHeight) {
        // One label per whole x value, thinned out to the label count; forced: exactly that many, evenly spread.
        float first = (float) Math.ceil(mXMin + getXPadding() - 0.001f);
        float last = (float) Math.floor(mXMax - getXPadding() + 0.001f);
        int count = Math.max(1, (int) (last - first) + 1);
        int labelCount = mXAxis.getLabelCount();
        boolean forced = mXAxis.isForceLabelsEnabled() && labelCount < count;
        int shown = forced ? labelCount : count;
        float step = forced ? (last - first) / (labelCount - 1) : (float) Math.ceil((double) count / labelCount);
        float textY = bottom ? mContent.bottom + dp(4) - mTextPaint.ascent()
                : mContent.top - dp(4) - mTextPaint.descent();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.STROKE);
        float lastRight = -Float.MAX_VALUE;
        for (int i = 0; forced ? i < shown : first + i * step <= last; i++) {
            float value = first + i * step;
            float x = px(value);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            String label = mXAxis.getFormattedLabel(value);
            float half = mTextPaint.measureText(label) / 2;
            // Keep labels inside the view and skip one that would overlap the one before.
            x = Math.max(half, Math.min(getWidth() - half, x));
            if (x - half < lastRight + dp(2)) {
                continue;
            }
            canvas.drawText(label, x, textY, mTextPaint);
            lastRight = x + half;
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            float y = bottom ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
    }

    /** Value texts above (or, negative, below) a point. */
    protected void drawValueText(Canvas canvas, IDataSet set, float value, float x, float y, boolean above) {
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.DKGRAY);
        String text = mData.getValueFormatter().getFormattedValue(value);
        canvas.drawText(text, x, above ? y - dp(4) : y + dp(4) - mTextPaint.ascent(), mTextPaint);
    }

    /** The entry nearest to the touch along x; among equally near ones the nearest along y. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mContent.isEmpty() || x < mContent.left - dp(10) || x > mContent.right + dp(10)) {
            return null;
        }
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            IDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(px(e.getX()) - x);
                float dy = Math.abs(py(e.getY()) - y);
                if (dx < bestDx - 0.5f || (dx < bestDx + 0.5f && dy < bestDy)) {
                    best = e;
                    bestSet = s;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        return best == null ? null : new Highlight(best.getX(), best.getY(), bestSet);
    }
}
