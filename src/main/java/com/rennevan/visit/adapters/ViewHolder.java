/*
 * Caches a row's child views in a SparseArray kept as the row's tag, searching for each id only
 * once.
 */
package com.rennevan.visit.adapters;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用的行内 View 缓存：按 id 查找一次后存进行 View 的 tag，之后直接取出。
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The row's tag must be null or a SparseArray; any other tag object fails this cast.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
