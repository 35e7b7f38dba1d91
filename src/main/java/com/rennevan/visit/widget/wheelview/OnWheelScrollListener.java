package com.rennevan.visit.widget.wheelview;

/**
 * 滑动事件接口
 *
 */
public interface OnWheelScrollListener {
    /**
     * 滑动开始事件
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滑动结束事件
     */
    void onScrollingFinished(WheelView wheel);
}
