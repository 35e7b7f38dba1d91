/*
 * Clips an ImageView to a rounded rectangle covering the whole view. The path is rebuilt on every
 * size change with a 6dp corner radius converted to pixels. It is applied around the normal
 * ImageView drawing.
 */
package com.rennevan.visit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：图片按 ImageView 的 scaleType 绘制，再裁成 6dp 圆角的矩形。
 */
public class RoundedImageView extends ImageView {

    private static final float CORNER_RADIUS_DIP = 6;

    private final Path mClipPath = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: on a 3x density screen the corners are 18 px. Padding is ignored, because the
        // path covers the full view bounds.
        float radius = CORNER_RADIUS_DIP * getResources().getDisplayMetrics().density;
        mClipPath.reset();
        mClipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save/restore pair keeps the clip from affecting anything drawn after the image.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
