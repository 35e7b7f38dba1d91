// Stand-in for the dajie CommonTitleView (not served): a white title bar: back arrow on the left, a given view in the middle, an icon button on the right.
package com.dajie.official.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CommonTitleView extends LinearLayout {

    /** Told about taps on the left (back) and right buttons; override what is needed. */
    public abstract static class AbstractOnTitleClickCallBack {

        public void onLeftClick(View view) {
        }

        public void onRightClick(View view) {
        }
    }

    private AbstractOnTitleClickCallBack mCallBack;

    public CommonTitleView(Context context) {
        super(context);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** White bar: back arrow, the centre view filling the middle, the right icon. */
    public void initWhiteTitle(Activity activity, View centerView, int rightIconRes) {
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int size = (int) (48 * getResources().getDisplayMetrics().density);

        ImageView left = new ImageView(activity);
        left.setScaleType(ImageView.ScaleType.CENTER);
        left.setImageDrawable(new BackArrow(getResources().getDisplayMetrics().density));
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onLeftClick(v);
                }
            }
        });
        addView(left, new LayoutParams(size, size));

        addView(centerView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        ImageView right = new ImageView(activity);
        right.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int pad = size / 4;
        right.setPadding(pad, pad, pad, pad);
        right.setImageResource(rightIconRes);
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onRightClick(v);
                }
            }
        });
        addView(right, new LayoutParams(size, size));
    }

    public void setOnSideClickListener(AbstractOnTitleClickCallBack callBack) {
        mCallBack = callBack;
    }

    /** A "<" drawn in dark grey. */
    private static class BackArrow extends Drawable {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mSize;

        BackArrow(float density) {
            mSize = (int) (24 * density);
            mPaint.setColor(0xFF333333);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2 * density);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            Path path = new Path();
            path.moveTo(b.left + b.width() * 0.62f, b.top + b.height() * 0.2f);
            path.lineTo(b.left + b.width() * 0.32f, b.centerY());
            path.lineTo(b.left + b.width() * 0.62f, b.top + b.height() * 0.8f);
            canvas.drawPath(path, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
