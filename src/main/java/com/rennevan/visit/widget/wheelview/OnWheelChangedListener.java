package com.rennevan.visit.widget.wheelview;

/**
 * 成员数据改变事件接口
 *
 */
public interface OnWheelChangedListener {
    /**
     * 数据改变事件
     * @param oldValue 之前的数据
     * @param newValue 最新的数据
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
