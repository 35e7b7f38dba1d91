// Stand-in for the dajie copy of FlycoTabLayout (not served): what a tab shows: title, selected and unselected icon.
package com.dajie.official.widget.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    /** Drawable resource, 0 for none. */
    int getTabSelectedIcon();

    /** Drawable resource, 0 for none. */
    int getTabUnselectedIcon();
}
