/*
 * Shows a themed dialog built from the dlg_custom layout, with a title, a message and two tappable
 * text views. The constructor inflates that layout and caches the four views. The setters then
 * write text and click listeners straight into those cached views. The title view is made visible
 * only when one of the setTitle overloads runs. Both show and dismiss are guarded so that a
 * failure in the base dialog never reaches the caller.
 */
package com.rennevan.visit.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannevo.lhjk.R;

/**
 * Dialog
 * <p>  标题为小标题，调用setTitle后显示
 */
public class CustomDialog extends Dialog {

    private TextView mTitleView;
    private TextView mMsgView;
    private TextView mLeftButton;
    private TextView mRightButton;

    public CustomDialog(Context context) {
        this(context, R.style.CustomListAlertDialog);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dlg_custom);
        // A tap outside the dialog's window cancels the dialog.
        setCanceledOnTouchOutside(true);

        // initViews must run after setContentView so that the lookups search the freshly inflated
        // layout rather than an empty window.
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
        // The title is shown only once some text is set, so a dialog that never calls setTitle
        // keeps the layout's own visibility for it.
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
     * The positive text and listener go to the view with id tv_cancel. Each call replaces the
     * listener set before it, and the click does not dismiss the dialog unless the listener does.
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
     * The negative text and listener go to the view with id tv_ok.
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
        // With an activity context, the show is skipped while that activity is finishing. Any
        // other context attempts the show and discards exceptions, so the caller gets no signal
        // when nothing appears.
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
        // Exceptions from the base dismiss are dropped, so a failed dismiss never propagates to
        // the caller.
        try {
            super.dismiss();
        } catch (Exception ignore) {
        }
    }

}
