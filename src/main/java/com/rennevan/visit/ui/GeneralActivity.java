/*
 * Shows the general settings layout under its title; findViews is empty, so no views are bound and
 * no listeners are attached.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.lannevo.lhjk.R;

/**
 * 通用设置
 * 
 */
public class GeneralActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_general, getString(R.string.general));
		mContext = this;
		findViews();
	}

	private void findViews() {
	}

}
