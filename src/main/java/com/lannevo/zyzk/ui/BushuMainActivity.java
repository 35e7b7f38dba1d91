/*
 * Hosts the step screens in two tabs: "quxian" shows BushuJinriFragment and "date" shows
 * BushuIndexFragment. The title comes from the intent. The tab host's own widget is hidden, and a
 * radio group switches between the tabs instead. Setup runs in order: views, then tabs, then the
 * listener.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.fragments.BushuIndexFragment;
import com.lannevo.zyzk.fragments.BushuJinriFragment;
import com.rennevan.visit.widget.FragmentTabHostEx;

public class BushuMainActivity extends BasePayActivity implements
		RadioGroup.OnCheckedChangeListener {


	/**今天*/
	public static final String TAB_QUXIAN = "quxian";
	/**统计*/
	public static final String TAB_DATE = "date";

	/**
	 * Index order matches tab order, so mRadios[0] corresponds to tab 0.
	 */
	public RadioButton[] mRadios;
	public FragmentTabHostEx mTabHost;
	private RadioGroup mRadioGroup;
	private RadioButton radio_quxian, radio_date;

	private String fkind;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// fkind is read from the intent, and title is passed to setContentView.
		fkind = getIntent().getStringExtra("fkind");
		title = getIntent().getStringExtra("title");

		setContentView(R.layout.layout_record_add_item_main, title);
		setSwipeBackEnable(false);
		initViews();
		setupTabView();
		addListener();

	}

	private void initViews() {
		mTabHost = (FragmentTabHostEx) findViewById(R.id.tabhost);
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		radio_quxian = (RadioButton) findViewById(R.id.radio_quxian);
		radio_quxian.setText("今天");
		radio_date = (RadioButton) findViewById(R.id.radio_date);
		radio_date.setText("统计");
		mRadios = new RadioButton[] { radio_quxian, radio_date };
	}

	private void setupTabView() {
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// Hidden because the radio group replaces the tab strip.
		mTabHost.getTabWidget().setVisibility(View.GONE);

		TabHost.TabSpec quxian = mTabHost.newTabSpec(TAB_QUXIAN).setIndicator(
				TAB_QUXIAN);
		mTabHost.addTab(quxian, BushuJinriFragment.class,
				null);

		TabHost.TabSpec date = mTabHost.newTabSpec(TAB_DATE).setIndicator(TAB_DATE);
		mTabHost.addTab(date, BushuIndexFragment.class, null);
		mTabHost.setCurrentTab(0);
		// The first radio is checked before addListener runs, so this call does not trigger
		// onCheckedChanged.
		mRadios[0].setChecked(true);
	}

	private void addListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio id maps to its tab tag, and any other id leaves the current tab unchanged.
		switch (checkedId) {
		case R.id.radio_quxian:
				mTabHost.setCurrentTabByTag(TAB_QUXIAN);
			break;
		case R.id.radio_date:
				mTabHost.setCurrentTabByTag(TAB_DATE);
			break;

		}
	}
}
