/*
 * Lets the user position an image under a fixed circular frame and export that region. The shown
 * matrix is the base matrix, which fits and centres the rotated bitmap, followed by the user
 * matrix of drags and pinch zoom. getImageViewMatrix recomputes it after each change. Touches go
 * to a focused LayerItem first, and they pan or zoom the image only when the item does not consume
 * them. getDrawCache renders the square around the frame through the current image matrix.
 */
package com.rennevan.visit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 头像裁剪视图：显示一张（按 EXIF 角度旋转的）图片，单指拖动、双指缩放，
 * 上面叠加 HighlightView 画出的圆形取景框；getDrawCache 取出圆形取景框外接正方形里的图像。
 * <p>若 HighlightView 里有可编辑的 LayerItem，触摸先交给它；点到它外面时给 handler 发消息，
 * 由页面取消它的焦点并调用 setLayerItem() 清掉。
 */
public class CropView extends ImageView {

    /**
     * These bound the user zoom relative to the fitted size; onScale clamps each step so the
     * running product stays between them.
     */
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 4f;

    /** 把旋转后的图片居中完整放进视图 */
    private final Matrix mBaseMatrix = new Matrix();
    /** 用户的拖动和缩放 */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * A reused output matrix for base followed by user, so getImageViewMatrix allocates nothing.
     */
    private final Matrix mDisplayMatrix = new Matrix();
    private RotateBitmap mRotateBitmap;
    private HighlightView mHighlightView;
    private LayerItem mLayerItem;
    private Handler mHandler;
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX;
    private float mLastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // 用户矩阵只有平移和等比缩放，MSCALE_X 即当前缩放倍数
                float scale = getValue(mSuppMatrix, Matrix.MSCALE_X);
                float factor = detector.getScaleFactor();
                // Example: at scale 3.5, a pinch factor of 1.5 is clamped to 4/3.5 ≈ 1.14 and
                // lands exactly on 4. At scale 0.6, a factor of 0.5 becomes 0.5/0.6 ≈ 0.83 and
                // lands on 0.5.
                factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                // Scaling about the gesture focus keeps the point between the fingers fixed on
                // screen.
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(getImageViewMatrix());
                return true;
            }
        });
    }

    private static float getValue(Matrix matrix, int index) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[index];
    }

    private Matrix getImageViewMatrix() {
        // The order matters: base first, then the user matrix. This way drags and zoom act in view
        // pixels, not bitmap pixels.
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    /**
     * 显示图片并按视图大小重算基础矩阵；resetSupp 为 true 时同时清掉用户的拖动缩放。
     * 视图还没有尺寸时，等布局完成后再算。
     */
    public void setImageRotateBitmapResetBase(final RotateBitmap bitmap, final boolean resetSupp) {
        // Before the first layout the width is 0 and the fit scale would be 0. Posting retries
        // after the next layout pass, and it keeps retrying while the width stays 0.
        if (getWidth() <= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    setImageRotateBitmapResetBase(bitmap, resetSupp);
                }
            });
            return;
        }
        mRotateBitmap = bitmap;
        mBaseMatrix.reset();
        if (bitmap.getBitmap() != null) {
            // Example: a rotated size of 1000x2000 in a 500x800 view gives min(0.5, 0.4) = 0.4.
            // The image then shows at 400x800 and is shifted 50 px right to centre it.
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            // The rotation comes first, so the scale and centring apply to the rotated width and
            // height reported by RotateBitmap.
            mBaseMatrix.set(bitmap.getRotateMatrix());
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                    (getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        // With resetSupp false, the user's pan and zoom are kept and applied on top of the new
        // base.
        if (resetSupp) {
            mSuppMatrix.reset();
        }
        setImageBitmap(bitmap.getBitmap());
        setImageMatrix(getImageViewMatrix());
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void addHighlightView(HighlightView highlightView) {
        mHighlightView = highlightView;
        invalidate();
    }

    public LayerItem getLayerItem() {
        return mLayerItem;
    }

    /**
     * 清掉当前编辑的 LayerItem（页面在取消它的焦点后调用）。
     */
    public void setLayerItem() {
        mLayerItem = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHighlightView != null) {
            mHighlightView.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && mHighlightView != null) {
            // Hit testing happens only on the first finger down; the rest of the gesture goes to
            // whichever item mLayerItem holds at that point.
            LayerItem hit = mHighlightView.getHint(event.getX(), event.getY());
            if (hit != null) {
                mLayerItem = hit;
                hit.setFocus(true);
            } else if (mLayerItem != null && mHandler != null) {
                mHandler.sendEmptyMessage(0);
            }
        }
        // When the active item consumes the event, the image neither pans nor zooms.
        if (mLayerItem != null && mLayerItem.handleEvent(event)) {
            return true;
        }

        // The scale detector sees every event so it can track pinches, and panning below is
        // suppressed while it is scaling.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起一指后以剩下的手指为准继续拖动
                int remain = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remain);
                mLastY = event.getY(remain);
                break;
            case MotionEvent.ACTION_MOVE:
                // The image pans only with one finger and no pinch in progress. The last position
                // is still updated, so the next pan starts from here.
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mSuppMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    setImageMatrix(getImageViewMatrix());
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
        }
        return true;
    }

    /**
     * 圆形取景框外接正方形里的图像（不含遮罩）。取景框与 HighlightView 画的圆一致：
     * 圆心 (宽/2, 高/3 - 50)，半径 宽/3。
     */
    public Bitmap getDrawCache() {
        // Example: a 1080x1920 view gives radius 360, left 180 and top 640-50-360 = 230, so the
        // result is a 720x720 bitmap.
        int radius = getWidth() / 3;
        int left = getWidth() / 2 - radius;
        int top = getHeight() / 3 - 50 - radius;
        Bitmap result = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A white fill makes areas the image does not cover come out white instead of transparent.
        canvas.drawColor(Color.WHITE);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The translate moves the frame's top-left to the bitmap origin. Applying the same
            // padding offset and image matrix the ImageView uses makes the crop match what is on
            // screen.
            canvas.translate(getPaddingLeft() - left, getPaddingTop() - top);
            canvas.concat(getImageMatrix());
            drawable.draw(canvas);
        }
        return result;
    }
}
