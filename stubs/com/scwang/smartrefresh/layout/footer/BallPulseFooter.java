// Stand-in for SmartRefreshLayout v1 (not served): the load-more footer, three balls that grow as the content is pulled up.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike the library's footer, these balls never pulse while it loads.
 */
public class BallPulseFooter extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFEEEEEE);
    }

    /** Colour of the balls. */
    public void setAnimatingColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The refresh layout moves this footer up by the pulled distance: that much of it shows.
        float shown = Math.min(-getTranslationY(), getHeight());
        if (shown <= 0) {
            return;
        }
        float progress = shown / getHeight();
        float density = getResources().getDisplayMetrics().density;
        float cy = shown / 2f;
        float radius = 4 * density * progress;
        for (int i = -1; i <= 1; i++) {
            canvas.drawCircle(getWidth() / 2f + i * 16 * density, cy, radius, mPaint);
        }
    }
}
