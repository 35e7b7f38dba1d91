// Stand-in for MPAndroidChart v3 (not served): a line chart, one line with circles per data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getXPadding() {
        return 0.5f;
    }

    @Override
    protected boolean includesZero() {
        return false;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX()), y = py(e.getY() * mPhaseY);
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                // The fill always closes at the bottom of the plot area; the library's default
                // fill formatter fills to zero when the data set crosses zero.
                fill.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX()), mContent.bottom);
                fill.lineTo(px(set.getEntryForIndex(0).getX()), mContent.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(0));
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(line, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            float radius = dp(set.getCircleRadius());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX()), y = py(e.getY() * mPhaseY);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValueText(canvas, set, e.getY(), x, y - radius, true);
                }
            }
        }
        mPaint.setStrokeWidth(dp(1));
    }

    @Override
    protected void drawHighlight(Canvas canvas, Entry e, Highlight h) {
        float x = px(e.getX()), y = py(e.getY() * mPhaseY);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(Color.rgb(255, 187, 115));
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
    }
}
