package com.rennevan.visit.widget.swipeback;

/**
 * 支持右滑关闭的 Activity 实现的接口。
 */
public interface SwipeBackActivityBase {
    /**
     * @return 包住页面内容的 SwipeBackLayout
     */
    SwipeBackLayout getSwipeBackLayout();

    /**
     * 开关从左边缘右滑关闭页面的手势
     */
    void setSwipeBackEnable(boolean enable);

    /**
     * 把页面滑出屏幕并关闭
     */
    void scrollToFinishActivity();
}
