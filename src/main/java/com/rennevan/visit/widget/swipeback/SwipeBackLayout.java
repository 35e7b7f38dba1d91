/*
 * Moves the window content into this layout and uses ViewDragHelper to let it be dragged right
 * from the left edge. Only edge drags capture the content. During a drag, onLayout keeps it at
 * mContentLeft and drawChild darkens the exposed strip. On release it settles off-screen or back
 * to 0, computeScroll drives the animation, and reaching full width finishes the activity with no
 * transition. attachToActivity must run before anything can be dragged.
 */
package com.rennevan.visit.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * 包住页面内容的布局：从屏幕左边缘向右拖动页面，松手时超过三分之一宽度（或快速右滑）
 * 就滑出屏幕并关闭页面，否则弹回。setEnableGesture(false) 关掉手势。
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * The fraction of the width past which a slow release closes the page; for example, 0.3 of
     * 1080 px is 324 px.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;
    /**
     * The scrim alpha at offset 0, which fades linearly to 0 at full width.
     */
    private static final int SCRIM_ALPHA = 0x99;

    private Activity mActivity;
    private View mContentView;
    private final ViewDragHelper mDragHelper;
    private boolean mEnable = true;
    /**
     * The left edge of the dragged content. It is updated by onViewPositionChanged and read by
     * onLayout and drawChild.
     */
    private int mContentLeft;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only left-edge tracking is on, so drags that start elsewhere never capture the content.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * 把窗口 DecorView 的内容移进本布局，再把本布局放回 DecorView；窗口背景随内容一起移动。
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        Drawable background = decor.getBackground();
        // The decor's background moves onto the content so it slides along with it, leaving the
        // decor without a background.
        decor.setBackground(null);
        decorChild.setBackground(background);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        // 放回原内容的位置（最底层），DecorView 之后加的视图仍在上面
        decor.addView(this, 0);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * 把页面向右滑出屏幕，滑完后关闭页面。
     */
    public void scrollToFinishActivity() {
        if (mContentView == null) {
            mActivity.finish();
            return;
        }
        // Settles the content to the right edge. computeScroll keeps the settle moving, and
        // onViewPositionChanged finishes the activity when the left edge reaches the width.
        mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        // With the gesture off, touches pass to the content untouched.
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the drag helper sees all of
        // it.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 拖动中的内容保持在被拖到的位置
        if (mContentView != null) {
            // Example: dragged 300 px, 1080 px wide content is laid out from 300 to 1380, partly
            // off-screen.
            mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // 内容左边露出的部分画上渐淡的遮罩
        if (child == mContentView && mContentLeft > 0) {
            // Example: width 1080 and left 540 give 0x99*0.5 = 76. The shift puts that alpha into
            // the top byte, giving translucent black.
            int alpha = (int) (SCRIM_ALPHA * (1 - (float) mContentLeft / getWidth()));
            canvas.save();
            canvas.clipRect(0, 0, mContentLeft, getHeight());
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        // Each continueSettling(true) call moves the view one step; invalidating until it returns
        // false runs the settle frame by frame.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            // No direct capture is allowed; the content is captured only through
            // onEdgeDragStarted.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (mContentView != null) {
                Utils.convertActivityToTranslucent(mActivity);
                mDragHelper.captureChildView(mContentView, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets ViewDragHelper pass its horizontal touch-slop check, and sets
            // the distance it uses to time settling.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The content can move only between 0 and the full width, never left of the screen.
            return Math.max(0, Math.min(getWidth(), left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            invalidate();
            // At full width the content has already slid out, so the activity finishes with no
            // exit animation. isFinishing stops finish from running twice while settling keeps
            // reporting positions.
            if (left >= getWidth() && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling closes the page, even a short one. Otherwise the offset decides:
            // on 1080 px, 400 closes and 300 springs back.
            boolean close = xvel > 0 || mContentLeft > getWidth() * SCROLL_THRESHOLD;
            mDragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
