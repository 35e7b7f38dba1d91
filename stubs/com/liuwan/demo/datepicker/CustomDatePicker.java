// Stands in for the liuwan CustomDatePicker (com.liuwan.demo.datepicker): a date (and time) picker dialog.
package com.liuwan.demo.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 日期选择对话框：年、月、日（可选时、分），范围在开始与结束时间之间，
 * 点“确定”把选中的时间戳交给回调，由调用方按自己的格式显示
 */
public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private Context mContext;
    private Callback mCallback;
    private long mBeginTime;
    private long mEndTime;
    private boolean mCancelable = true;
    private boolean mCanShowPreciseTime;
    private boolean mScrollLoop;
    private boolean mCanShowAnim;

    private NumberPicker mYearPicker, mMonthPicker, mDayPicker, mHourPicker, mMinutePicker;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        mContext = context;
        mCallback = callback;
        mBeginTime = beginTimestamp;
        mEndTime = endTimestamp;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    /** 是否显示时和分 */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
    }

    /** 是否允许循环滚动 */
    public void setScrollLoop(boolean canLoop) {
        mScrollLoop = canLoop;
    }

    /** 是否显示弹出动画 */
    public void setCanShowAnim(boolean canShowAnim) {
        mCanShowAnim = canShowAnim;
    }

    /**
     * 显示对话框，初始选中 timestamp（超出范围时取边界）
     */
    public void show(long timestamp) {
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(mBeginTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(mEndTime);
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(Math.max(mBeginTime, Math.min(mEndTime, timestamp)));

        final Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCancelable);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(mContext);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(mContext);
        cancel.setText("取消");
        TextView title = new TextView(mContext);
        title.setText("选择时间");
        title.setGravity(Gravity.CENTER);
        Button ok = new Button(mContext);
        ok.setText("确定");
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        titleBar.addView(ok);
        root.addView(titleBar);

        LinearLayout pickers = new LinearLayout(mContext);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        mYearPicker = addPicker(pickers, "年", begin.get(Calendar.YEAR), end.get(Calendar.YEAR), selected.get(Calendar.YEAR), false);
        // Months always run 1 to 12 and days cover the whole month here, and an out-of-range
        // choice is only clamped when OK is pressed; the library instead narrows each column to
        // the begin and end time.
        mMonthPicker = addPicker(pickers, "月", 1, 12, selected.get(Calendar.MONTH) + 1, mScrollLoop);
        mDayPicker = addPicker(pickers, "日", 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), selected.get(Calendar.DAY_OF_MONTH), mScrollLoop);
        if (mCanShowPreciseTime) {
            mHourPicker = addPicker(pickers, "时", 0, 23, selected.get(Calendar.HOUR_OF_DAY), mScrollLoop);
            mMinutePicker = addPicker(pickers, "分", 0, 59, selected.get(Calendar.MINUTE), mScrollLoop);
        } else {
            mHourPicker = null;
            mMinutePicker = null;
        }
        root.addView(pickers);

        // 年、月变化时更新当月天数
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, 1);
                mDayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
                mDayPicker.setWrapSelectorWheel(mScrollLoop);
            }
        };
        mYearPicker.setOnValueChangedListener(dayRange);
        mMonthPicker.setOnValueChangedListener(dayRange);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, mDayPicker.getValue(),
                        mHourPicker == null ? 0 : mHourPicker.getValue(),
                        mMinutePicker == null ? 0 : mMinutePicker.getValue());
                long time = Math.max(mBeginTime, Math.min(mEndTime, c.getTimeInMillis()));
                dialog.dismiss();
                if (mCallback != null) {
                    mCallback.onTimeSelected(time);
                }
            }
        });

        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(mCanShowAnim ? android.R.style.Animation_InputMethod : 0);
        }
        dialog.show();
    }

    private NumberPicker addPicker(LinearLayout parent, String unit, int min, int max, int value, boolean loop) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(loop);
        parent.addView(picker);
        TextView label = new TextView(mContext);
        label.setText(unit);
        parent.addView(label);
        return picker;
    }
}
