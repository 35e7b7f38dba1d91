// Stand-in for SmartRefreshLayout v1 (not served): the refresh header, a disc with an arc that grows as the content is pulled down.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MaterialHeader extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private int[] mColors = {0xFF2196F3};

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colours of the arc, as colour resources; the first one is drawn. */
    public void setColorSchemeResources(int... colorIds) {
        if (colorIds.length == 0) {
            return;
        }
        mColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            mColors[i] = getResources().getColor(colorIds[i]);
        }
        invalidate();
    }

    /**
     * Drawn only from the pull distance: nothing spins while refreshing, unlike the library's
     * header.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The refresh layout moves this header down by the pulled distance: that much of it shows.
        float shown = Math.min(getTranslationY(), getHeight());
        if (shown <= 0) {
            return;
        }
        float progress = shown / getHeight();
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() - shown / 2f;
        float radius = 18 * density * progress;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setShadowLayer(2 * density, 0, density, 0x40000000);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.clearShadowLayer();
        float arcRadius = radius * 0.55f;
        mArcBounds.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2.5f * density * progress);
        mPaint.setColor(mColors[0]);
        canvas.drawArc(mArcBounds, -90 + 180 * progress, 290 * progress, false, mPaint);
    }
}
