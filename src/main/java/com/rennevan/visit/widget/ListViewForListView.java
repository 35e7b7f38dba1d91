/*
 * Lets the list measure to the full height of its rows instead of a bounded height.
 */
package com.rennevan.visit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForListView extends ListView {
    public ListViewForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 so it fits within MeasureSpec's size bits, because the
        // top two bits hold the mode.
        int measureHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureHeight);
    }
}
