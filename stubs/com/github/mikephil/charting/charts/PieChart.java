// Stand-in for MPAndroidChart v3 (not served): a pie or ring chart with a centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean mDrawEntryLabels = true;
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize;
    private final RectF mCircle = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCenterTextSize = dp(12);
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
        invalidate();
    }

    /** A hole in the middle makes the pie a ring. */
    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
        invalidate();
    }

    /** Text in the middle; "\n" starts a new line. */
    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
        invalidate();
    }

    public void setCenterTextSizePixels(float size) {
        mCenterTextSize = size;
        invalidate();
    }

    private PieDataSet set() {
        return mData.getDataSets().get(0);
    }

    private float total() {
        float total = 0;
        for (int i = 0; i < set().getEntryCount(); i++) {
            total += Math.max(0, set().getEntryForIndex(i).getValue());
        }
        return total;
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (int i = 0; i < set().getEntryCount(); i++) {
            String label = set().getEntryForIndex(i).getLabel();
            if (label != null && label.length() > 0) {
                labels.add(label);
                colors.add(set().getColor(i));
            }
        }
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        float shift = dp(12);
        float radius = Math.min(area.width(), area.height()) / 2 - shift;
        if (radius <= 0) {
            return;
        }
        mCircle.set(area.centerX() - radius, area.centerY() - radius, area.centerX() + radius, area.centerY() + radius);
        float total = total();
        float holeRadius = mDrawHole ? radius * mHoleRadiusPercent / 100 : 0;
        PieDataSet set = set();
        // Slices clockwise from the top; animateY lets them sweep in.
        float angle = 270;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            float sweep = 360 * Math.max(0, set.getEntryForIndex(i).getValue()) / total * mPhaseY;
            mPaint.setColor(set.getColor(i));
            boolean selected = mHighlight != null && (int) mHighlight.getX() == i;
            RectF oval = selected ? new RectF(mCircle.left - shift, mCircle.top - shift, mCircle.right + shift, mCircle.bottom + shift) : mCircle;
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            angle += sweep;
        }
        // Only an opaque hole is drawn; the library's PieChart also draws a translucent ring just
        // outside the hole by default, at 55 percent of the radius.
        if (mDrawHole) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(mCircle.centerX(), mCircle.centerY(), holeRadius, mPaint);
        }
        // Entry labels and values in the middle of each slice's ring.
        angle = 270;
        float textRadius = (radius + holeRadius) / 2;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = 360 * Math.max(0, e.getValue()) / total * mPhaseY;
            double mid = Math.toRadians(angle + sweep / 2);
            float x = mCircle.centerX() + (float) Math.cos(mid) * textRadius;
            float y = mCircle.centerY() + (float) Math.sin(mid) * textRadius;
            angle += sweep;
            mTextPaint.setColor(Color.WHITE);
            boolean label = mDrawEntryLabels && e.getLabel() != null && e.getLabel().length() > 0;
            if (label) {
                mTextPaint.setTextSize(dp(13));
                canvas.drawText(e.getLabel(), x, y - mTextPaint.ascent(), mTextPaint);
            }
            if (set.isDrawValuesEnabled()) {
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                String text = mData.getValueFormatter().getPieLabel(e.getValue(), e);
                canvas.drawText(text, x, label ? y : y - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
            }
        }
        if (mDrawCenterText && mCenterText.length() > 0) {
            mTextPaint.setColor(mCenterTextColor);
            mTextPaint.setTextSize(mCenterTextSize);
            String[] lines = mCenterText.toString().split("\n");
            float lineHeight = mTextPaint.descent() - mTextPaint.ascent();
            float y = mCircle.centerY() - lineHeight * lines.length / 2 - mTextPaint.ascent();
            for (String line : lines) {
                canvas.drawText(line, mCircle.centerX(), y, mTextPaint);
                y += lineHeight;
            }
        }
        if (mHighlight != null) {
            // The marker always sits above the top of the pie; the library's PieChart places it at
            // the selected slice.
            drawMarker(canvas, mCircle.centerX(), mCircle.top);
        }
    }

    /** The slice under the touch; outside the pie none. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // Dragging never turns the pie in this stub; the library's PieChart rotates the pie under
        // the finger unless setRotationEnabled(false) is called.
        float dx = x - mCircle.centerX(), dy = y - mCircle.centerY();
        float total = total();
        if (mCircle.isEmpty() || total <= 0 || Math.hypot(dx, dy) > mCircle.width() / 2) {
            return null;
        }
        float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - 270 + 720) % 360);
        float start = 0;
        for (int i = 0; i < set().getEntryCount(); i++) {
            float sweep = 360 * Math.max(0, set().getEntryForIndex(i).getValue()) / total;
            if (sweep > 0 && angle >= start && angle < start + sweep) {
                return new Highlight(i, set().getEntryForIndex(i).getValue(), 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        return set().getEntryForIndex((int) h.getX());
    }
}
