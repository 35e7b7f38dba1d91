/*
 * Shows a themed dialog inflated from the dlg_custom1 layout, with an optional title, a message
 * and two tappable text views. The constructor inflates the layout and caches the four views. The
 * setters push text and click listeners into those cached views. The title view becomes visible
 * only after a setTitle call. show ignores requests against a finishing activity, and both show
 * and dismiss swallow exceptions from the base dialog.
 */
package com.rennevan.visit.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannevo.lhjk.R;

/**
 * Dialog，使用dlg_custom1布局
 * <p>  标题为小标题，调用setTitle后显示
 */
public class CustomDialog1 extends Dialog {

    private TextView mTitleView;
    private TextView mMsgView;
    private TextView mLeftButton;
    private TextView mRightButton;

    public CustomDialog1(Context context) {
        this(context, R.style.CustomListAlertDialog);
    }

    public CustomDialog1(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dlg_custom1);
        // Touching outside the dialog window cancels it.
        setCanceledOnTouchOutside(true);

        // The lookups in initViews depend on setContentView having already installed dlg_custom1.
        initViews();
    }

    private void initViews() {
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mMsgView = (TextView) findViewById(R.id.tv_msg);
        mLeftButton = (TextView) findViewById(R.id.tv_cancel);
        mRightButton = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    public void setTitle(int titleId) {
        // Visibility is forced on here because the title only appears once text has been set.
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(titleId);
    }

    public void setTitle(String title) {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(title);
    }

    public void setMessage(int msgId) {
        mMsgView.setText(msgId);
    }

    public void setMessage(String msg) {
        mMsgView.setText(msg);
    }

    /**
     * The positive label and listener are bound to the tv_cancel view. A later call overwrites
     * both, and clicking does not close the dialog by itself.
     */
    public void setPositiveButton(int textId, View.OnClickListener listener) {
        mLeftButton.setText(textId);
        mLeftButton.setOnClickListener(listener);
    }

    public void setPositiveButton(String msg, View.OnClickListener listener) {
        mLeftButton.setText(msg);
        mLeftButton.setOnClickListener(listener);
    }

    /**
     * The negative label and listener are bound to the tv_ok view.
     */
    public void setNegativeButton(int textId, View.OnClickListener listener) {
        mRightButton.setText(textId);
        mRightButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String msg, View.OnClickListener listener) {
        mRightButton.setText(msg);
        mRightButton.setOnClickListener(listener);
    }

    @Override
    public void show() {
        // An activity context that is finishing makes show a silent no-op. A non-activity context
        // attempts the show and discards any exception thrown.
        if (getContext() instanceof Activity) {
            if (!((Activity) getContext()).isFinishing()) {
                super.show();
            }
        } else {
            try {
                super.show();
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void dismiss() {
        // Any exception from the base dismiss is caught and ignored, so callers may dismiss
        // without checking the dialog's state first.
        try {
            super.dismiss();
        } catch (Exception ignore) {
        }
    }

}
