package com.rennevan.visit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The androidx ViewPager under the name the layouts use.
 */
public class CompatViewPager extends ViewPager {

    /**
     * Used when creating the pager in code. The two-argument constructor is used for layout
     * inflation.
     */
    public CompatViewPager(Context context) {
        super(context);
    }

    public CompatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
