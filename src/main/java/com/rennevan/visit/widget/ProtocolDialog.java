/*
 * Shows a protocol dialog with a title, a message whose links can be tapped, and two text buttons
 * whose text and click handlers the caller sets. The constructor sets the content and binds the
 * views, so every setter can be called right after construction. show skips a finishing activity
 * and drops exceptions otherwise, and dismiss drops any exception.
 */
package com.rennevan.visit.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lannevo.lhjk.R;

public class ProtocolDialog extends Dialog {

	private TextView mTitleView;
	private TextView mMsgView;
	private TextView mLeftButton;
	private TextView mRightButton;

	public ProtocolDialog(Context context) {
		this(context, R.style.CustomListAlertDialog);
	}

	public ProtocolDialog(Context context, int theme) {
		super(context, theme);

		setContentView(R.layout.dlg_protocol);

		setCanceledOnTouchOutside(true);

		initViews();
	}

	private void initViews() {
		mTitleView = (TextView) findViewById(R.id.tv_title);
		mMsgView = (TextView) findViewById(R.id.tv_msg);

		// LinkMovementMethod lets link spans in the message react to taps; without it they are
		// drawn but not clickable.
		mMsgView.setMovementMethod(LinkMovementMethod.getInstance());
		
		mLeftButton = (TextView) findViewById(R.id.tv_cancel);
		mRightButton = (TextView) findViewById(R.id.tv_ok);
	}

	@Override
	public void setTitle(int resId) {
		// Setting a title also forces the title view visible.
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setText(resId);
	}

	public void setTitle(String title) {
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setText(title);
	}

	public void setMessage(int resId) {
		mMsgView.setText(resId);
	}

	public void setMessage(String message) {
		mMsgView.setText(message);
	}

	/**
	 * Positive text and listener go to the view with id tv_cancel, negative ones to tv_ok. A new
	 * listener replaces the old one, and the dialog is dismissed only if the listener does so.
	 */
	public void setPositiveButton(int resId, View.OnClickListener listener) {
		mLeftButton.setText(resId);
		mLeftButton.setOnClickListener(listener);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		mLeftButton.setText(text);
		mLeftButton.setOnClickListener(listener);
	}

	public void setNegativeButton(int resId, View.OnClickListener listener) {
		mRightButton.setText(resId);
		mRightButton.setOnClickListener(listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		mRightButton.setText(text);
		mRightButton.setOnClickListener(listener);
	}

	@Override
	public void show() {
		// With an Activity context, a finishing activity means show is skipped silently; with any
		// other context, an exception from super.show is dropped and the dialog stays hidden.
		if (getContext() instanceof Activity) {
			if (!((Activity) getContext()).isFinishing()) {
				super.show();
			}
		} else {
			try {
				super.show();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void dismiss() {
		// Any exception from super.dismiss is discarded.
		try {
			super.dismiss();
		} catch (Exception e) {
		}
	}

}
