/*
 * Builds a dialog in code with a grey title row and two clickable option rows, sized to 80% of the
 * screen width. setPositiveButton and setNegativeButton replace the text of the first and second
 * option and attach the caller's listener. This class never dismisses the dialog itself.
 */
package com.rennevan.visit.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 性别选择对话框：一个标题和两行选项。setPositiveButton 设置第一行（男），
 * setNegativeButton 设置第二行（女），由调用方的监听负责关闭对话框。
 */
public class SexSelectDialog extends Dialog {

    private final TextView mPositiveView;
    private final TextView mNegativeView;

    /**
     * @param theme 对话框主题，0 为默认主题
     */
    public SexSelectDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Density is cut to an int, so on a 1.5x screen the rows are 50 px tall with 20 px side
        // padding.
        int dp = (int) context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView title = addRow(root, "选择性别", dp);
        title.setTextColor(0xFF999999);
        mPositiveView = addRow(root, "男", dp);
        mNegativeView = addRow(root, "女", dp);
        setContentView(root);

        // Example: a 1080 px wide screen gives an 864 px wide window whose height wraps the three
        // rows.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    private static TextView addRow(LinearLayout root, String text, int dp) {
        TextView row = new TextView(root.getContext());
        row.setText(text);
        // Text sits left-aligned with 20dp side padding and is vertically centred in the 50dp row.
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(20 * dp, 0, 20 * dp, 0);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(0xFF333333);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50 * dp));
        return row;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        // The text given here replaces the default label set in the constructor.
        mPositiveView.setText(text);
        mPositiveView.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeView.setText(text);
        mNegativeView.setOnClickListener(listener);
    }
}
