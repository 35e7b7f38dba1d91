package com.rennevan.visit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * The androidx FragmentTabHost under the name the layouts use: setup with the activity's support
 * FragmentManager and the id of the container the tab fragments go into.
 */
public class FragmentTabHostEx extends FragmentTabHost {

    public FragmentTabHostEx(Context context) {
        super(context);
    }

    /**
     * Used when inflated from a layout. setup must still be called before any tab is added.
     */
    public FragmentTabHostEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
