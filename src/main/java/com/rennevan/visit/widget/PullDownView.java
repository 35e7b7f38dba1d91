/*
 * Provides a pull-down refresh container: a loading header is stacked above the content and kept
 * scrolled out of view until a refresh scroll reveals it. startTopScroll animates the Scroller and
 * sets isScrollStoped; computeScroll drives the animation frame by frame and, once it ends with
 * the flag set, marks the view loading and calls the refresh listener, inline or on a background
 * executor. A finish message to mHandler, posted after the refresh or by
 * notifyRefreshDataFinished, clears loading and hides the header again. While loading, touches are
 * dropped.
 */
package com.rennevan.visit.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.lannevo.lhjk.R;
import com.rennevan.visit.util.ExecutorsUtils;

/**
 * 自定义下拉刷新的控件，下拉时候最上方会有一个准备开始加载数据的视图
 */
public class PullDownView extends FrameLayout {

	private FrameLayout.LayoutParams params;
	private Scroller mScroller;
	private int topViewHeight;
	private View topView;
	private boolean mFirstTimeOnLayout = true;
	/**
	 * Set when a refresh scroll starts; computeScroll consumes it once the scroller finishes, so
	 * each such scroll triggers one refresh.
	 */
	private boolean isScrollStoped = false;
	/** 是否允许刷新 */
	private boolean allowRefersh = true;
	/** 是否正在请求数据 */
	private boolean isLoading = false;
	private Context mContext;

	private static final int WHAT_REFRESH_DATA_FINISH = 0xff00;
	// 顶部控件的padding
	private int topMargin = 0;
	
	public PullDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
		mContext = context;
	}

	public PullDownView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullDownView(Context context) {
		this(context, null);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// The header is added only once, at index 0, so it lies above every content child.
		if (mFirstTimeOnLayout) {
			if (topView == null) {
				topView = inflate(mContext, R.layout.chat_pulldown_loading, null);
				params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				topView.setPadding(0, 0, 0, 0);
			}

			addView(topView, 0, params);
			mFirstTimeOnLayout = false;
		}

		int count = getChildCount();
		int offset = 0;
		// Children are stacked vertically in order, skipping GONE ones; an INVISIBLE header still
		// takes its height.
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int h = child.getMeasuredHeight();
			if (child.getVisibility() != View.GONE) {
				child.layout(0, offset, child.getMeasuredWidth(), offset + h);
				offset += h;
			}
		}

		// Scrolling down by the header height hides it above the visible area; it is recomputed on
		// every layout pass, so it follows changes in the header height.
		topViewHeight = topView.getHeight();
		scrollTo(0, topViewHeight);

	}

	@Override
	public void computeScroll() {

		// When the scroller has finished and the flag is set: mark loading, run refreshData on a
		// single background thread or inline, then post the finish message. A null listener skips
		// the refresh, but the finish message is still posted.
		if (!mScroller.computeScrollOffset()) {
			if (isScrollStoped) {
				isScrollStoped = false;
				isLoading = true;
				if(mIsNeedStartThread){
					ExecutorsUtils.executeSingleThread(new Runnable() {
						
						@Override
						public void run() {
							if (mOnRefreshAdapterDataListener != null)
								mOnRefreshAdapterDataListener.refreshData();
							mHandler.obtainMessage(WHAT_REFRESH_DATA_FINISH).sendToTarget();
						}
					});
				}else{
					if (mOnRefreshAdapterDataListener != null)
						mOnRefreshAdapterDataListener.refreshData();
					mHandler.obtainMessage(WHAT_REFRESH_DATA_FINISH).sendToTarget();
				}
			}
		} else {
			// While animating, scroll to the current point and invalidate again so computeScroll
			// keeps being called each frame.
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * 正在刷新数据，禁用touch
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While loading, every touch event for this view and its children is dropped.
		if(isLoading)
			return false;
		else
			return super.dispatchTouchEvent(ev);
	}

	/** 是否需要自己单独开启线程去重新加载数据 */
	private boolean mIsNeedStartThread = false;

	public void setIsNeedStartThread(boolean isNeedStartThread) {
		this.mIsNeedStartThread = isNeedStartThread;
	}

	/**
	 * Created with the view, so it runs on the looper of the constructing thread; finish messages
	 * sent from the background refresh are handled there. It clears loading and scrolls the header
	 * out of view.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WHAT_REFRESH_DATA_FINISH) {
				// 重置
				isLoading = false;
				scrollTo(0, topViewHeight);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 设置刷新数据完成
	 */
	public void notifyRefreshDataFinished() {
		// Lets callers trigger the same reset as an automatic refresh does.
		mHandler.obtainMessage(WHAT_REFRESH_DATA_FINISH).sendToTarget();
	}

	/**
	 * 启动顶部滚动
	 */
	public void startTopScroll() {
		if (allowRefersh) {
			if (topView.getVisibility() == View.INVISIBLE) {
				// Example with scrollY 120 and header 80: a visible header gets dy -120 and ends
				// at 0, fully shown; an invisible one gets dy -40 and ends at 80, hidden. Either
				// way the flag is set, so the refresh runs after the 200 ms animation.
				mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + topViewHeight, 200);
			} else if (topView.getVisibility() == View.VISIBLE) {
				mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 200);
			}
			isScrollStoped = true;
		} else {
			// With refresh disallowed, the view only scrolls back to hide the header, and no
			// refresh follows.
			mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + topViewHeight, 200);
		}
		postInvalidate();
	}

	/**
	 * 返回true代表正在请求数据，返回false代表空闲
	 */
	public boolean isLoadingData() {
		return isLoading;
	}

	/**
	 * 设置顶部刷新视图
	 * 
	 * @param isInitialize
	 *            true代表需要显示顶部刷新视图，反之则不显示顶部刷新视图
	 */
	public final void setTopViewInitialize(boolean isInitialize) {
		int visibility = isInitialize ? View.VISIBLE : View.INVISIBLE;
		if (topView != null)
			topView.setVisibility(visibility);
	}

	public final void setAllowRefersh(boolean allowRefersh) {
		this.allowRefersh = allowRefersh;
	}

	private OnRefreshAdapterDataListener mOnRefreshAdapterDataListener;

	public final void setOnRefreshAdapterDataListener(OnRefreshAdapterDataListener onRefreshAdapterDataListener) {
		mOnRefreshAdapterDataListener = onRefreshAdapterDataListener;
	}

	public interface OnListViewTopListener {
		boolean getIsListViewToTop();
	}

	public interface OnRefreshAdapterDataListener {
		void refreshData();
	}

	/**
	 * 
	 * @return 下拉头部高度
	 */
	public int getTopViewHeight() {
		return topViewHeight;
	}

	/**
	 * 设置下拉控件与上方的距离
	 */
	public void setPullDownTopPadding(int topMargin) {
		this.topMargin = topMargin;
		// If called before the first layout, the header is created here with the top padding, and
		// onLayout adds this header instead of inflating a new one with zero padding.
		if (topView == null)
			topView = inflate(mContext, R.layout.chat_pulldown_loading, null);

		params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topView.setPadding(0, topMargin, 0, 0);
	}

	private OnResizeListener mResizeListener;

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The resize listener is told before the superclass handles the size change.
		if (mResizeListener != null) {
			mResizeListener.OnResize(w, h, oldw, oldh);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setResizeListener(OnResizeListener l) {
		mResizeListener = l;
	}

}
