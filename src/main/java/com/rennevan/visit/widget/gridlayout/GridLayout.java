package com.rennevan.visit.widget.gridlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The platform GridLayout with a gap between cells: setDefaultGap(gap) leaves gap pixels between
 * neighbouring columns and rows, none on the outer edges (callers pad the container with the same
 * gap themselves). Children are placed in order, row by row, getColumnCount() to a row.
 */
public class GridLayout extends android.widget.GridLayout {

    /** 布局没有给 columnCount 时的列数 */
    private static final int DEFAULT_COLUMN_COUNT = 3;

    private int mDefaultGap;

    public GridLayout(Context context) {
        this(context, null);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 调用方按 getColumnCount() 计算格子宽度，列数不能为 0
        if (getColumnCount() <= 0) {
            setColumnCount(DEFAULT_COLUMN_COUNT);
        }
    }

    public void setDefaultGap(int gap) {
        mDefaultGap = gap;
        // Margins were changed in place without setLayoutParams, so a new layout pass is
        // requested.
        applyGaps();
        requestLayout();
    }

    @Override
    public void setColumnCount(int columnCount) {
        super.setColumnCount(columnCount);
        // The column count decides which children start a row, so the margins are recomputed.
        applyGaps();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Adding or removing a child shifts the positions of the children after it.
        applyGaps();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        applyGaps();
    }

    /**
     * The i-th child gets the gap as left margin unless it starts a row, and as top margin unless
     * it is in the first row. A params object shared by several children is copied first.
     */
    private void applyGaps() {
        // With 3 columns and a gap of 8, child 0 gets (0, 0), child 1 a left margin of 8, child 3
        // a top margin of 8 only, and child 4 both.
        int columns = Math.max(1, getColumnCount());
        Map<ViewGroup.LayoutParams, Boolean> seen = new IdentityHashMap<ViewGroup.LayoutParams, Boolean>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            android.widget.GridLayout.LayoutParams lp = (android.widget.GridLayout.LayoutParams) child.getLayoutParams();
            // Margins depend on position. A params object shared by several children would
            // otherwise give them all the last child's margins.
            if (seen.put(lp, Boolean.TRUE) != null) {
                lp = new android.widget.GridLayout.LayoutParams(lp);
                child.setLayoutParams(lp);
            }
            lp.leftMargin = i % columns == 0 ? 0 : mDefaultGap;
            lp.topMargin = i < columns ? 0 : mDefaultGap;
            // Right and bottom are cleared so that only the gaps set here separate the cells.
            lp.rightMargin = 0;
            lp.bottomMargin = 0;
        }
    }

    public static class LayoutParams extends android.widget.GridLayout.LayoutParams {

        public LayoutParams() {
            super();
        }
    }
}
