/*
 * Draws a volume indicator: a solid inner circle of half the available radius and a translucent
 * ring whose radius grows linearly with progress/max. An optional icon is drawn in the centre.
 * setTouchDown switches between the record and cancel colours, and clears the icon unless a
 * countdown is running.
 */
package com.rennevan.visit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量波纹：中间一个实心圆，外面一圈半透明波纹，波纹半径随 progress/max（音量）变大。
 * 手指在录音区域内为蓝色，滑出（松开即取消）为红色；倒计时开始后中间显示 setInnerImage 的图标。
 */
public class RippleProgress extends View {

    private static final int COLOR_RECORD = 0xFF3AA0F0;
    private static final int COLOR_CANCEL = 0xFFE5534B;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMax = 100;
    private int mProgress;
    private boolean mTouchDown = true;
    private Drawable mInnerDrawable;

    public RippleProgress(Context context) {
        super(context);
    }

    public RippleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        // A max of zero or below becomes 1, so onDraw never divides by zero.
        mMax = max > 0 ? max : 1;
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped to 0..max, so the ring stays between the inner circle and the view
        // edge.
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    /**
     * @param touchDown   手指是否还在录音区域内，false 表示松开会取消
     * @param isCountDown 是否已进入倒计时；未倒计时（新的一次录音）时去掉上次倒计时的中心图标
     */
    public void setTouchDown(boolean touchDown, boolean isCountDown) {
        mTouchDown = touchDown;
        if (!isCountDown) {
            mInnerDrawable = null;
        }
        invalidate();
    }

    public void setInnerImage(int resId) {
        // Replaces any earlier icon; setTouchDown with isCountDown false removes it again.
        mInnerDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float innerRadius = maxRadius / 2;
        int color = mTouchDown ? COLOR_RECORD : COLOR_CANCEL;

        mPaint.setColor(color);
        // Setting alpha after the colour overrides the colour's own alpha, so both circles share
        // one hue at different opacity.
        mPaint.setAlpha(0x55);
        // Example: a 200 px view gives maxRadius 100 and inner radius 50. Progress 30 of 100 then
        // gives a ring radius of 50 + 50*30/100 = 65.
        canvas.drawCircle(cx, cy, innerRadius + (maxRadius - innerRadius) * mProgress / mMax, mPaint);
        mPaint.setAlpha(0xFF);
        canvas.drawCircle(cx, cy, innerRadius, mPaint);

        if (mInnerDrawable != null) {
            // The icon is a square whose side equals the inner radius, for example 50 px for an
            // inner radius of 50.
            int half = (int) (innerRadius / 2);
            mInnerDrawable.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            mInnerDrawable.draw(canvas);
        }
    }
}
