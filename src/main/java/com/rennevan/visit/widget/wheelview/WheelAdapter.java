package com.rennevan.visit.widget.wheelview;

/**
 * Text-based adapter: items are Strings, and getItem may return null.
 */
public interface WheelAdapter {
    /**
     * 获取列表总数
     *
     * @return 列表总数
     */
    int getItemsCount();

    /**
     * 获取指定位置的数据文本
     *
     * @param   index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);
    
    /**
     * 获取最大显示宽度/高度
     */
    int getMaximumLength();
}
