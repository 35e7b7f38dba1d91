/*
 * Shows the buy layout under the ask title; its lookup, listener and click methods contain no
 * code, so taps do nothing.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;

import com.lannevo.lhjk.R;

public class BuyActivity extends BaseActivity implements View.OnClickListener

{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_buy, getString(R.string.title_ask));
		mContext = this;
		findViews();
		addListener();
	}

	private void findViews()
	{
		
	}

	private void addListener()
	{
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		}
	}
}
