/*
 * The wheel's position is mCurrentItem plus mScrollingOffset in pixels, and doScroll is the only
 * place that moves it. It folds whole item heights of offset into a new current item, notifying
 * listeners. Finger drags call doScroll directly, while taps, flings and snapping start the
 * Scroller. computeScroll then feeds each frame's delta to doScroll and calls justify when the
 * animation ends, so a released wheel always comes to rest on an item. onDraw asks the adapter for
 * the rows around the current item, reusing views through a small slot array, and paints them
 * fading with distance.
 */
package com.rennevan.visit.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直显示 visibleItems 个 adapter 项，中间两条线之间为选中项。
 * 拖动、甩动或点击上下的项来滚动，停下时对齐到最近的一项；选中项改变时通知 OnWheelChangedListener。
 * <p>各项视图由 adapter 生成（以本控件为 parent），只用来绘制，不加入控件。
 */
public class WheelView extends FrameLayout {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DIP = 36;
    /**
     * Length in milliseconds of each animated scroll started by startScrolling.
     */
    private static final int SCROLL_DURATION = 300;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Cached item height in pixels; 0 means not yet measured, and setViewAdapter and onSizeChanged
     * set it back to 0.
     */
    private int mItemHeight;
    /** 内容相对选中位置的偏移，正数表示向下拖（露出前面的项） */
    private int mScrollingOffset;
    /**
     * Recycled views indexed by item index modulo the length; visibleItems + 2 slots match, for an
     * odd visibleItems, the 2 * (visibleItems / 2 + 1) + 1 rows onDraw requests, so those rows
     * land in distinct slots.
     */
    private View[] mItemViews = new View[DEFAULT_VISIBLE_ITEMS + 2];
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    private final Scroller mScroller;
    /**
     * Scroller position already handed to doScroll, so each frame applies only the difference.
     */
    private int mLastScrollY;
    private VelocityTracker mVelocityTracker;
    /**
     * mDownY is where the touch began, for the slop test; mLastTouchY is the position already
     * applied; mMoved records that the slop was passed.
     */
    private float mDownY;
    private float mLastTouchY;
    private boolean mMoved;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final Paint mLinePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // FrameLayout skips onDraw by default, and the rows are painted there, so drawing is
        // turned on.
        setWillNotDraw(false);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        // The slots hold the previous adapter's views, so they are dropped instead of being
        // offered back as convertView.
        mItemViews = new View[mVisibleItems + 2];
        mItemHeight = 0;
        mScrollingOffset = 0;
        mScroller.forceFinished(true);
        // 新数据比原来少时，选中项落到最后一项
        int count = getItemsCount();
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        // The slot count follows visibleItems + 2, so the array is rebuilt.
        mItemViews = new View[count + 2];
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 直接选中 index（超出范围时取最近的一端），有变化时通知监听。没有数据时不做任何事。
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Stops any animation first; otherwise computeScroll would keep applying its remaining
        // deltas to the new item.
        mScroller.forceFinished(true);
        mScrollingOffset = 0;
        // Clamped: with 10 items, -3 selects 0 and 12 selects 9.
        changeCurrentItem(Math.max(0, Math.min(count - 1, index)));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // A repeated registration is ignored, so each listener is called once per change.
        if (!mChangingListeners.contains(listener)) {
            mChangingListeners.add(listener);
        }
    }

    private void changeCurrentItem(int index) {
        // No change, no callback.
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        // Iterates over a copy so a listener may add listeners while it is being called.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private View getItemView(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Hands the slot's previous view back as convertView; with 7 slots, indices 2 and 9 share
        // slot 2.
        int slot = index % mItemViews.length;
        mItemViews[slot] = mAdapter.getItem(index, mItemViews[slot], this);
        return mItemViews[slot];
    }

    private int getItemHeight() {
        // Measured once from the current item at the view's width, or unconstrained before layout,
        // and then cached.
        if (mItemHeight == 0) {
            View view = getItemView(mCurrentItem);
            if (view != null) {
                int widthSpec = getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mItemHeight = view.getMeasuredHeight();
            }
        }
        // The 36dp fallback is not cached, so the real height is tried again on the next call; at
        // density 2 it is 72 pixels.
        if (mItemHeight <= 0) {
            return (int) (DEFAULT_ITEM_HEIGHT_DIP * getResources().getDisplayMetrics().density);
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For a width that is not exact, every item is measured unconstrained, and the widest one
        // plus padding is requested.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int maxWidth = 0;
            for (int i = 0; i < getItemsCount(); i++) {
                View view = getItemView(i);
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
            }
            width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        }
        // Room for exactly mVisibleItems rows: 72-pixel items and 5 rows ask for 360.
        int height = resolveSize(getItemHeight() * mVisibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 宽度变了，项的高度（可能换行）重新量
        mItemHeight = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        // Top of the selected row, centered vertically; the two divider lines are drawn here and
        // one item height below.
        int centerTop = (getHeight() - itemHeight) / 2;
        // Rows drawn on each side: one more than half the visible count, so a row partly scrolled
        // in is drawn too.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            View view = getItemView(mCurrentItem + i);
            if (view == null) {
                continue;
            }
            // Each view is measured and laid out at the row size on every frame, since its slot
            // may just have been rebound to another item.
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, getWidth(), itemHeight);
            // Row i lies i item heights from the selected position, shifted by the current drag
            // offset.
            int distance = i * itemHeight + mScrollingOffset;
            // 离选中位置越远越淡
            int alpha = 255 - Math.min(200, Math.abs(distance) * 200 / (half * itemHeight));
            canvas.save();
            canvas.translate(0, centerTop + distance);
            // A layer clipped to one row at that alpha; the two restores below undo the layer and
            // then the translate.
            canvas.saveLayerAlpha(0, 0, getWidth(), itemHeight, alpha);
            view.draw(canvas);
            canvas.restore();
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, mLinePaint);
    }

    /**
     * 内容移动 delta 像素，越过半项以上时选中项随之改变。
     *
     * @return 是否已顶到第一项或最后一项
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        // Example with itemHeight 72 on item 5: a delta of +100 makes the offset 100 and shift 1,
        // so item 4 is selected with offset 28; the integer division changes the item only after a
        // full item height.
        mScrollingOffset += delta;
        int shift = mScrollingOffset / itemHeight;
        int pos = mCurrentItem - shift;
        boolean atEnd = false;
        // Past either end the shift is cut to land on the first or last item: on item 1, an offset
        // of 200 gives pos -1, so shift becomes 1, pos 0, and the remaining 128 is zeroed just
        // below.
        if (pos < 0) {
            shift = mCurrentItem;
            pos = 0;
            atEnd = true;
        } else if (pos >= count) {
            shift = mCurrentItem - (count - 1);
            pos = count - 1;
            atEnd = true;
        }
        mScrollingOffset -= shift * itemHeight;
        // 第一项上方、最后一项下方不能再拉
        if ((pos == 0 && mScrollingOffset > 0) || (pos == count - 1 && mScrollingOffset < 0)) {
            mScrollingOffset = 0;
            atEnd = true;
        }
        // Listeners hear of each item passed during a drag or animation, not only when it stops.
        changeCurrentItem(pos);
        invalidate();
        return atEnd;
    }

    /**
     * 把内容再滚动 distance 像素（带动画），逐帧交给 doScroll。
     */
    private void startScrolling(int distance) {
        // The Scroller starts at 0, so the last applied position starts there too.
        mLastScrollY = 0;
        mScroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        invalidate();
    }

    /**
     * 停下后对齐到最近的一项。
     */
    private void justify() {
        int itemHeight = getItemHeight();
        if (mScrollingOffset == 0) {
            return;
        }
        int distance = -mScrollingOffset;
        // Snaps to the neighbor once more than half an item has been dragged: with 72-pixel items
        // an offset of 40 scrolls 32 more to the previous item, while 20 scrolls back by 20; with
        // no neighbor that way it scrolls back.
        if (mScrollingOffset > itemHeight / 2 && mCurrentItem > 0) {
            distance = itemHeight - mScrollingOffset;
        } else if (mScrollingOffset < -itemHeight / 2 && mCurrentItem < getItemsCount() - 1) {
            distance = -itemHeight - mScrollingOffset;
        }
        startScrolling(distance);
    }

    @Override
    public void computeScroll() {
        // Runs every frame while the Scroller is active; when an animation finishes, justify
        // either does nothing at offset 0 or starts one more snap.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollY;
            mLastScrollY = y;
            if (delta != 0 && doScroll(delta)) {
                // Reaching the first or last item ends the fling at once.
                mScroller.forceFinished(true);
            }
            if (mScroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or empty lets the touch go to other views.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A new touch halts a running fling or snap where it is.
                mScroller.forceFinished(true);
                mDownY = y;
                mLastTouchY = y;
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within the touch slop does not count as a drag, so a tap stays a tap.
                if (!mMoved && Math.abs(y - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                int delta = (int) (y - mLastTouchY);
                if (mMoved && delta != 0) {
                    doScroll(delta);
                    // Advances only by the whole pixels applied, so the fraction dropped by the
                    // int cast carries into the next move.
                    mLastTouchY += delta;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mMoved && event.getAction() == MotionEvent.ACTION_UP) {
                    // 点击上下的项：滚动到那一项
                    int items = Math.round((y - getHeight() / 2f) / getItemHeight());
                    int target = Math.max(0, Math.min(getItemsCount() - 1, mCurrentItem + items));
                    // A negative distance moves content up, toward later items; subtracting the
                    // offset also cancels any partial drag.
                    startScrolling(-(target - mCurrentItem) * getItemHeight() - mScrollingOffset);
                } else {
                    // Velocity in pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        mLastScrollY = 0;
                        // Bounds far beyond any list, so the Scroller does not stop early;
                        // doScroll ends the fling at the first or last item.
                        mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        invalidate();
                    } else {
                        justify();
                    }
                }
                // The tracker is released after each gesture and obtained again at the next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
