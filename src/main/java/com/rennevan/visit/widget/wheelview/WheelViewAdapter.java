package com.rennevan.visit.widget.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 控件适配器接口
 *
 */
public interface WheelViewAdapter {
    /**
     * 获取列表总数
     * @return 列表总数
     */
    int getItemsCount();

    /**
     * 获取显示视图
     * @param   index 当前位置
     * @param   convertView 重用显示视图
     * @param   parent 父视图
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取空显示视图
     * @param   convertView 重用显示视图
     * @param   parent 父视图
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册数据更新观察者
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 反注册数据更新观察者
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
