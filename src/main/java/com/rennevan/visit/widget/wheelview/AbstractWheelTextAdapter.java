/*
 * Subclasses supply the item count and getItemText. getItem inflates a row only when no recycled
 * view is passed in, then writes the text into it. An index out of range yields null, and
 * getEmptyItem yields the recycled view or a plain one.
 */
package com.rennevan.visit.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字型滚轮适配器：每项由 itemResource 布局生成，子类给出 getItemText，文字填进
 * setItemTextResource 指定的 TextView（未指定时布局本身就是 TextView）。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    /**
     * 0 means the inflated root is itself the TextView.
     */
    protected int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * 获取指定位置的显示文字
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Returns null outside 0..count-1 instead of calling getItemText.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        // With no text id the root is cast directly, so the layout root must then be a TextView,
        // or a ClassCastException follows.
        TextView textView = itemTextResourceId == 0 ? (TextView) convertView
                : (TextView) convertView.findViewById(itemTextResourceId);
        textView.setText(getItemText(index));
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Reuses the given view, else makes a blank one.
        return convertView != null ? convertView : new View(context);
    }

    /**
     * 各项在构造时就已确定（子类复制了数据），没有可通知的变化。
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
