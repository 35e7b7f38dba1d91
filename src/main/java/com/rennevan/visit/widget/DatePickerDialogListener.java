/*
 * Callback for a confirmed year-month pick, carrying the chosen time in milliseconds and its
 * formatted string.
 */
package com.rennevan.visit.widget;

public interface DatePickerDialogListener {
    void onClickOk(long dateL, String dateS);
}
