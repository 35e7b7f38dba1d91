/*
 * Callback for a confirmed year-month-day pick, carrying both the chosen values and the wheel
 * positions they came from.
 */
package com.rennevan.visit.widget;

public interface DateDayPickerDialogListener {
    void onClickDayOk(int year, int month, int day, int yearPos, int monthPos, int dayPos);
}
