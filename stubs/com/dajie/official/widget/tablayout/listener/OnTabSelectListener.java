// Stand-in for the dajie copy of FlycoTabLayout (not served): told when a tab is tapped.
package com.dajie.official.widget.tablayout.listener;

public interface OnTabSelectListener {

    /** Another tab than the current one was tapped; it is now the current one. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
