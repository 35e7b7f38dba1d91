package com.rennevan.visit.widget.wheelview;

/**
 * 点击事件处理
 *
 */
public interface OnWheelClickedListener {
    /**
     * 点击事件，只响应当前选中数据
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
