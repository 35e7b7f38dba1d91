package com.rennevan.visit.widget;

import android.content.Context;
import android.view.View;

import com.lannevo.lhjk.R;

/**
 * 只有一个按钮的 CustomDialog：左侧的 positive 按钮（tv_cancel）隐藏，
 * 只留下 setNegativeButton 设置的 tv_ok。
 */
public class SingleButtonCustomDialog extends CustomDialog {

    public SingleButtonCustomDialog(Context context) {
        super(context);
        // GONE rather than INVISIBLE, so the hidden button also gives up its space.
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
    }
}
